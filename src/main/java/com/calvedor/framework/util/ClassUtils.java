package com.calvedor.framework.util;

import java.io.InputStream;

/**
 * <p><b>Title:</b><i>类路径资源工具类</i></p>
 *
 * <br>
 *
 */
public final class ClassUtils {

    private ClassUtils() {
    } // should not be subclassed or instantiated

    /**
     * 先用当前线程的上下文类加载器, 再用本类的类加载器读取类路径资源
     *
     * @param resource 类路径资源名
     * @return 资源输入流, 找不到时返回null
     */
    public static InputStream getResourceAsStream(String resource) {
        InputStream in = null;
        // The context loader is tried first so resources visible to the calling application are
        // found. It can be null, which skips this step.
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader != null) {
            in = loader.getResourceAsStream(resource);
        }
        if (in == null) {
            in = ClassUtils.class.getClassLoader().getResourceAsStream(resource);
        }
        // Returns null when neither loader finds the resource. The caller must close a non-null
        // stream.
        return in;
    }
}
