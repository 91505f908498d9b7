/*
 * Holds a static slot for parsed properties and the path of a properties file at the root of
 * external storage.
 */
package ext.sdk.ad.gromore;

import android.os.Environment;

import java.io.File;
import java.util.Properties;

/**
 * 外部存储上的调试配置文件（如 enableLog=1），由 HsLogUtil.enableLog 读取并缓存
 */
public class GromoreConfig {
    public static Properties properties;
    public static String configPath = Environment.getExternalStorageDirectory().getPath() + File.separator
            + "gromore_config.properties";
}
