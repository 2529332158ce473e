package cn.lanbefen.taskcoreplugin.googlebind;

public final class R {
    private R() {
    }
}
