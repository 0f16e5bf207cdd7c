// Stand-in for R8's SynthesizedClassV2, the marker that R8 puts on classes it synthesizes; no
// served artifact holds it. Only the two members that SupportMenuItem$_CC sets.
package com.android.tools.r8.annotations;

public @interface SynthesizedClassV2 {
    int kind();

    String versionHash();
}
