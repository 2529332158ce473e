/*
 * Holds the outcome of one runtime permission request: the permission name, whether it was
 * granted, and whether the user chose not to be asked again. Extending RoBean makes it
 * serializable and gives it the byte-stream deep copy.
 */
package com.de.rocket.bean;

/**
 * 权限实体类
 * <p>
 * 用于权限授权结果的承载以及回调
 * </p>
 */
public class PermissionBean extends RoBean {

    private String name;

    private boolean granted;

    private boolean dontAskAgain;

    /**
     * Leaves name null and both flags false until the setters fill them in.
     */
    public PermissionBean() {

    }

    public PermissionBean(String name, boolean granted, boolean dontAskAgain) {
        this.name = name;
        this.granted = granted;
        this.dontAskAgain = dontAskAgain;
    }

    public String getName() {
        return name;
    }

    public boolean isDontAskAgain() {
        return dontAskAgain;
    }

    public boolean isGranted() {
        return granted;
    }

    public void setDontAskAgain(boolean dontAskAgain) {
        this.dontAskAgain = dontAskAgain;
    }

    public void setGranted(boolean granted) {
        this.granted = granted;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // Example output: PermissionBean{name='CAMERA', granted=false, dontAskAgain=true}.
        return "PermissionBean{" +
                "name='" + name + '\'' +
                ", granted=" + granted +
                ", dontAskAgain=" + dontAskAgain +
                '}';
    }
}
