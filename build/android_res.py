#!/usr/bin/env python3
"""Build step run by Maven (generate-sources): Android's part of the build, done with Debian's aapt.

Usage: android_res.py TARGET_DIR
- unpacks the AARs that Maven copied to TARGET/aar/{main,test}: their classes.jar (and libs/*.jar)
  go into TARGET/classes or TARGET/test-classes, so they are on the compile and test classpath;
- makes a copy of each library's res/ that aapt v1 can read (see sanitize());
- runs aapt once: R for the app and every library (TARGET/generated-sources/r) and the resource
  APK that Robolectric loads (TARGET/resources.ap_);
- writes Robolectric's com/android/tools/test_config.properties into TARGET/test-classes.
"""
import os, re, shutil, subprocess, sys, zipfile

FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
PACKAGE = 'com.qualerex.market.remake'


def unpack(target):
    """Unzips each AAR once, and its code into the classes folder of its scope."""
    libs = []
    for scope, classes in (('main', 'classes'), ('test', 'test-classes')):
        folder = os.path.join(target, 'aar', scope)
        if not os.path.isdir(folder):
            continue
        for name in sorted(os.listdir(folder)):
            out = os.path.join(target, 'aar-unpacked', name[:-4])
            if not os.path.isdir(out):
                with zipfile.ZipFile(os.path.join(folder, name)) as z:
                    z.extractall(out)
            jars = [os.path.join(out, 'classes.jar')]
            if os.path.isdir(os.path.join(out, 'libs')):
                jars += [os.path.join(out, 'libs', j) for j in os.listdir(os.path.join(out, 'libs')) if j.endswith('.jar')]
            for jar in jars:
                if os.path.exists(jar):
                    with zipfile.ZipFile(jar) as z:
                        z.extractall(os.path.join(target, classes), [n for n in z.namelist() if not n.startswith('META-INF/') or n.endswith('.kotlin_module')])
            if scope == 'main':
                libs.append(out)
    return libs


def api(d):
    m = re.search(r'-v(\d+)$', d)
    return int(m.group(1)) if m else 0


def dedup_styleable(m):
    seen, out = set(), []
    for line in m.group(0).split('\n'):
        n = re.search(r'<attr [^>]*name="([^"]+)"', line)
        if n and n.group(1) in seen:
            continue
        if n:
            seen.add(n.group(1))
        out.append(line)
    return '\n'.join(out)


def sanitize(aar, out):
    """Copies an AAR's res/ so that aapt v1 (with the API 29 framework) reads it: values-vNN past
    29 left out, <macro> values put in their references, <id> written as <item type="id">, <public>
    dropped, formats taken off android: attrs in styleables and duplicates dropped, percentage dimens
    made 0dp, "@id/" made "@+id/" in layouts, and android:lStar (API 31) removed or, in styleables,
    replaced by a local attr android_lStar so that the R field keeps its name."""
    res = os.path.join(aar, 'res')
    if not os.path.isdir(res) or not os.listdir(res):
        return None
    package = re.search(r'package="([^"]+)"', open(os.path.join(aar, 'AndroidManifest.xml')).read()).group(1)
    macros = {}
    for d in os.listdir(res):
        if d.startswith('values'):
            for f in os.listdir(os.path.join(res, d)):
                macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(os.path.join(res, d, f), encoding='utf-8').read()))
    lstar_declared = False
    for d in sorted(os.listdir(res)):
        if api(d) > 29:
            continue
        for f in os.listdir(os.path.join(res, d)):
            src, dst = os.path.join(res, d, f), os.path.join(out, d, f)
            os.makedirs(os.path.dirname(dst), exist_ok=True)
            if not f.endswith('.xml'):
                shutil.copy(src, dst)
                continue
            t = open(src, encoding='utf-8').read()
            t = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', t)
            for _ in range(3):
                t = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), t)
            t = re.sub(r'\s+android:lStar="[^"]*"', '', t)
            if d.startswith('values'):
                t = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', t)
                t = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', t)
                t = re.sub(r'\s*<public [^>]*/>', '', t)
                t = re.sub(r'<declare-styleable[\s\S]*?</declare-styleable>', dedup_styleable, t)
                t = re.sub(r'(<attr[^>]*name="android:[^"]+")\s+format="[^"]*"', r'\1', t)
                t = re.sub(r'(<attr)\s+format="[^"]*"(\s+name="android:[^"]+")', r'\1\2', t)
                t = re.sub(r'(<dimen name="[^"]+">)[0-9.]+%(</dimen>)', r'\g<1>0dp\2', t)
                if '<attr name="android:lStar"/>' in t:
                    t = t.replace('<attr name="android:lStar"/>', '<attr name="android_lStar"/>')
                    if not lstar_declared and d == 'values':
                        t = t.replace('</resources>', '<attr name="android_lStar" format="float"/></resources>')
                        lstar_declared = True
            else:
                t = t.replace('"@id/', '"@+id/')
            open(dst, 'w', encoding='utf-8').write(t)
    return package


def main(target):
    libs = unpack(target)
    res_root = os.path.join(target, 'aar-res')
    shutil.rmtree(res_root, ignore_errors=True)
    dirs, packages = [], []
    for lib in libs:
        out = os.path.join(res_root, os.path.basename(lib))
        package = sanitize(lib, out)
        if package:
            dirs.append(out)
            if package not in packages:
                packages.append(package)
    r_dir = os.path.join(target, 'generated-sources', 'r')
    shutil.rmtree(r_dir, ignore_errors=True)
    os.makedirs(r_dir)
    apk = os.path.join(target, 'resources.ap_')
    manifest = os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml')
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest,
           '-S', os.path.join(ROOT, 'src', 'main', 'res')]
    for d in dirs:
        cmd += ['-S', os.path.join(d)]
    assets = os.path.join(ROOT, 'src', 'main', 'assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    cmd += ['-I', FRAMEWORK, '-J', r_dir, '-F', apk, '--extra-packages', ':'.join(packages)]
    subprocess.run(cmd, check=True)
    config = os.path.join(target, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w') as f:
        f.write(f'android_resource_apk={apk}\nandroid_merged_manifest={manifest}\nandroid_custom_package={PACKAGE}\n')


if __name__ == '__main__':
    main(sys.argv[1])
