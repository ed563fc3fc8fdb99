package support;

/**
 * Companion of a database class (CategoryDatabase, ColorDatabase). Its instance is the lock under
 * which that database's single instance is built; the tag tells the two companions apart.
 */
public final class VersionSpec {
    /**
     * Nothing is stored. Each companion is a distinct object, and its identity is the lock.
     */
    public VersionSpec(int tag, boolean unused) {
    }
}
