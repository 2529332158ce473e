package com.bridador.tab.ui.dialog;

/**
 * The progress sheet (MusicProgressDialog) under the name the transfer screens use; its Builder makes one.
 */
public class UpgradeProgressDialog extends MusicProgressDialog {

    public static class Builder extends MusicProgressDialog.Builder {

        @Override
        public Builder setWidth(float width) {
            super.setWidth(width);
            return this;
        }

        @Override
        public Builder setProgressText(String progressText) {
            super.setProgressText(progressText);
            return this;
        }

        @Override
        public Builder setProgress(int progress) {
            super.setProgress(progress);
            return this;
        }

        @Override
        public Builder setTips(String tips) {
            super.setTips(tips);
            return this;
        }

        @Override
        public UpgradeProgressDialog create() {
            UpgradeProgressDialog dialog = new UpgradeProgressDialog();
            dialog.updateView(this);
            return dialog;
        }
    }
}
