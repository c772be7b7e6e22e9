package obnovik.com.dddcoker;

/** Permissions declared by this application. */
public final class Manifest {

    /** Permissions for this application ID (obnovik.com.dddcoker). */
    public static final class permission {
        /** JPush message permission: obnovik.com.dddcoker.permission.JPUSH_MESSAGE. */
        public static final String JPUSH_MESSAGE = "obnovik.com.dddcoker.permission.JPUSH_MESSAGE";
    }

}
