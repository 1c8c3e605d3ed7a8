/* Stand-in for libsec.so, the maker's native library that watch/FaceResources loads with
   System.loadLibrary("sec") and calls nothing in: an empty shared library. */
