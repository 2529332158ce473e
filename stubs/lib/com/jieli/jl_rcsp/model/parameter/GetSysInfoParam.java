// Stand-in for the Jieli watch SDK (jl_rcsp, not served by any registry): what GetSysInfoCmd asks for.
package com.jieli.jl_rcsp.model.parameter;

public class GetSysInfoParam {
    private final byte function;
    private final int mask;

    public GetSysInfoParam(byte function, int mask) {
        this.function = function;
        this.mask = mask;
    }

    public byte getFunction() {
        return function;
    }

    public int getMask() {
        return mask;
    }
}
