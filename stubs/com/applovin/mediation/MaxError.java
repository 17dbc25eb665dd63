// Stand-in for the AppLovin MAX SDK: a load error (always "no fill" here).
package com.applovin.mediation;

public interface MaxError {
    int getCode();

    String getMessage();

    /** Not in the real SDK: the error the stand-in's loads report. */
    MaxError NO_FILL = new MaxError() {
        @Override
        public int getCode() { return 204; }

        @Override
        public String getMessage() { return "No fill"; }
    };
}
