/* Stand-in for the native PassGuard library: an empty shared library, so that
   System.loadLibrary("PassGuard") succeeds. The secure keyboard's work is done
   in Java by the PassGuardEdit stand-in. */
