package com.de.rocket.cons;

/**
 * 静态常量
 * <p>
 * 作为组件固定好的KEY
 * </p>
 */
public class RoKey {

    /** 对象的传递key */
    public static final String ARGUMENT_OBJECT_KEY = "argument_object_key";

    /** 发起请求的来源地必须写的Key */
    public static final String ARGUMENT_ORIGIN_CLASS_KEY = "argument_original_class_key";

    /** 返回原来页面时必须写的Key */
    public static final String ARGUMENT_ORIGIN_REMOVE_KEY = "argument_original_remove_key";

    /** 目标页面的KEY */
    public static final String ARGUMENT_TARGET_CLASS_KEY = "argument_target_class_key";

    /** 自定义的Tag */
    public static final String TAG_ROCKET = "tag_rocket";

    /** Haide的Tag */
    public static final String TAG_HAIDE = "tag_haide";

    /** 保存不能被释放的界面 */
    public static final String SAVE_TOP_FRAG = "save_top_frag";


}
