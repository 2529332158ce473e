// Stand-in for the Jieli watch SDK (jl_rcsp, not served by any registry): asks the watch for its
// system information; the stand-in answers it with the storage devices that are online.
package com.jieli.jl_rcsp.model.command.sys;

import com.jieli.jl_rcsp.model.base.CommandBase;
import com.jieli.jl_rcsp.model.parameter.GetSysInfoParam;

public class GetSysInfoCmd extends CommandBase {
    private final GetSysInfoParam param;

    public GetSysInfoCmd(GetSysInfoParam param) {
        this.param = param;
    }

    public GetSysInfoParam getParam() {
        return param;
    }
}
