// Stand-in for the Jieli image converter (bmp_convert, not served by any registry): the result of a conversion.
package com.jieli.bmp_convert;

public interface OnConvertListener {
    void onStart(String inPath);

    void onStop(boolean success, String outPath);

    void onStop(ConvertResult result, String outPath);
}
