// Stand-in for the Jieli watch SDK (jl_rcsp, not served by any registry): a command to the watch.
package com.jieli.jl_rcsp.model.base;

public abstract class CommandBase {
}
