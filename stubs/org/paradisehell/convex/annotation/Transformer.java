// Stand-in for convex (org.paradisehell.convex), which no registry here serves: the @Transformer
// annotation, written from its callers in network/api. It names the ConvexTransformer that
// ConvexConverterFactory runs on a method's response body before the next converter reads it.
package org.paradisehell.convex.annotation;

import org.paradisehell.convex.transformer.ConvexTransformer;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Transformer {
    Class<? extends ConvexTransformer> value();
}
