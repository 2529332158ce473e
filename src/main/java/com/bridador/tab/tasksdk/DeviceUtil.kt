/*
 * Produces a per-device identifier string and keeps it stable across calls and restarts. uid first
 * checks a volatile in-memory copy and then a private preferences entry. Only when both are empty
 * does it derive a value from the eth0 hardware address, the wlan0 address file, or a hash of
 * build fields, and it writes the result back to both stores. setDeviceId writes the same two
 * stores, so an id set before the first uid call is the one uid returns.
 */
package com.bridador.tab.tasksdk

import android.content.Context
import android.os.Build
import android.provider.Settings
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.NetworkInterface
import java.util.Locale

object DeviceUtil {
    private const val PREF_NAME = "task_sdk_device"
    private const val KEY_UID = "uid"

    /**
     * Shared by uid and setDeviceId; whichever of them writes last decides what later uid calls in
     * this process return.
     */
    @Volatile
    private var memoryUid: String? = null

    /**
     * 获取设备 uid
     * 优先级：宿主注入 > 本地缓存 > 以太网 MAC > WiFi MAC > 兜底哈希
     */
    fun uid(context: Context): String {
        // 1. 内存缓存（最快）
        memoryUid?.let { return it }

        val prefs = context.applicationContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        // A blank stored string counts as absent, so derivation runs again and overwrites it.
        prefs.getString(KEY_UID, null)?.takeIf { it.isNotBlank() }?.let {
            memoryUid = it
            return it
        }

        // 3. 以太网 MAC
        val uid = getEthernetMac()
            ?: getWifiMac()
            ?: buildFallbackUid(context.applicationContext)

        // apply writes to disk asynchronously, so memoryUid is set as well; later calls in this
        // process return it without depending on that write having finished.
        prefs.edit().putString(KEY_UID, uid).apply()
        memoryUid = uid
        return uid
    }

    /**
     * 设置设备ID
     */
    fun setDeviceId(context: Context, deviceId: String) {
        // A whitespace-only id is ignored and the current id stays in place.
        val trimmed = deviceId.trim()
        if (trimmed.isEmpty()) return

        val prefs = context.applicationContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        prefs.edit().putString(KEY_UID, trimmed).apply()
        memoryUid = trimmed
    }

    /**
     * The package name is part of the hashed text, so two packages on one device get different
     * ids. The result is a decimal Int string and may be negative, such as "-12345".
     */
    private fun buildFallbackUid(context: Context): String {
        val androidId = runCatching {
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        }.getOrElse { "LanbeFen" }
        val hardwareInfo = listOf(
            Build.BOARD, Build.BRAND, Build.CPU_ABI, Build.DEVICE, Build.DISPLAY, Build.HOST, Build.ID,
            Build.MANUFACTURER, Build.MODEL, Build.PRODUCT, Build.TAGS, Build.TYPE, Build.USER, Build.SERIAL,
            androidId
        ).joinToString("") { it!! }
        val temp =
            "lanbeFen" + hardwareInfo
        return (temp + context.packageName).hashCode().toString()
    }

    /**
     * Evaluated once per process; a missing interface or a thrown error is kept as null for every
     * later call.
     */
    private val ethernetMac: String? by lazy {
        runCatching {
            val networkInterface = NetworkInterface.getByName("eth0")
            networkInterface?.hardwareAddress?.let { byteHexString(it) }
        }.getOrNull()
    }

    @JvmName("readEthernetMac")
    private fun getEthernetMac(): String? {
        return ethernetMac
    }

    private fun getWifiMac(): String? {
        var macAddress: String? = null
        runCatching {
            val process = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address")
            val reader = BufferedReader(InputStreamReader(process.inputStream))

            var shellStr: String?
            while ((reader.readLine().also { shellStr = it }) != null && shellStr != "null") {
                macAddress = shellStr
            }
        }
        return macAddress?.takeIf { it.isNotBlank() }
    }

    /**
     * Each byte is masked to 0..255 and padded to two hex digits. Bytes between entries are joined
     * with colons, so 0x0A, 0xFF becomes "0A:FF".
     */
    private fun byteHexString(array: ByteArray): String {
        val builderList = StringBuilder()
        for (i in array.indices) {
            //这里与0xff按位与是把转为无符号数
            val hexString = Integer.toHexString(array[i].toInt() and 0xff)
            val val2 =
                if (hexString.length == 1) {
                    //不足2位补0
                    "0$hexString"
                } else hexString
            //这里加冒号分隔各字节
            if (i < array.size - 1) {
                builderList.append(val2).append(":")
            } else {
                builderList.append(val2)
            }
        }
        //最后生成的MAC地址是大写，想要小写直接去掉.uppercase()即可
        return builderList.toString().uppercase(Locale.getDefault())
    }
}
