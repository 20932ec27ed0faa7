/* Stand-in for the native game library cocos2dcpp: empty, so that Toroccodecoin's
   System.loadLibrary("cocos2dcpp") succeeds. The game itself is not rebuilt. */
