/*
 * Gathers identifiers for the running Android device from telephony, Wi‑Fi, Bluetooth, build
 * properties, /proc/cpuinfo and a file on external storage. Most methods are independent static
 * lookups. CombinedDeviceID hashes the IMEI together with the Bluetooth or Wi‑Fi address, and
 * installDeviceId persists a random hashed key. getDeviceInfos merges several of these with build
 * fields into one map.
 */
package cn.evrotec.android.common.util;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.evrotec.android.common.AndroidHelper;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class DeviceIdentify
{
  
  /**
   * 获取设备的IMEI
   * 
   * @param context
   * @return String
   */
  public static String IMEI(Context context)
  {
    String IMEI = "";
    TelephonyManager TelephonyMgr = (TelephonyManager)
        context.getSystemService(Context.TELEPHONY_SERVICE);
    // A null device id becomes an empty string; nothing is caught here, so failures from the
    // telephony call reach the caller.
    String szImei = TelephonyMgr.getDeviceId();
    if (szImei != null) IMEI = szImei;
    return IMEI;
  }
  
  /**
   * 获取设备ICCID
   * 
   * @param context
   * @return String
   */
  public static String ICCID(Context context)
  {
    String iccid = "";
    try
    {
      TelephonyManager TelephonyMgr = (TelephonyManager)
          context.getSystemService(Context.TELEPHONY_SERVICE);
      String sim_iccid = TelephonyMgr.getSimSerialNumber();
      if (sim_iccid != null) iccid = sim_iccid;
    }
    catch (Exception e)
    {
      // Callers can get three outcomes: the serial, an empty string when it is null, or null when
      // the lookup threw.
      iccid = null;
    }
    return iccid;
  }
  
  /**
   * 获取设备IMSI
   * 
   * @param context
   * @return String
   */
  public static String IMSI(Context context)
  {
    String imsi = "";
    try
    {
      TelephonyManager TelephonyMgr = (TelephonyManager)
          context.getSystemService(Context.TELEPHONY_SERVICE);
      String sim_imsi = TelephonyMgr.getSubscriberId();
      if (sim_imsi != null) imsi = sim_imsi;
    }
    catch (Exception e)
    {
      // Same three-way result as ICCID: the subscriber id, an empty string, or null on an
      // exception.
      imsi = null;
    }
    return imsi;
  }
  
  /**
   * 获取设备唯一识别号
   * 
   * @return String
   */
  public static String PUID()
  {
    // Appends ten single digits to the prefix, giving twelve characters; % binds before +, so a
    // BOARD name of length 13 contributes 3.
    String PUID = "35"
        + (Build.BOARD.length() % 10) + Build.BRAND.length() % 10
        + (Build.CPU_ABI.length() % 10) + Build.DEVICE.length() % 10
        + (Build.DISPLAY.length() % 10) + Build.HOST.length() % 10
        + (Build.ID.length() % 10) + Build.MANUFACTURER.length() % 10
        + (Build.MODEL.length() % 10) + Build.PRODUCT.length() % 10;
    return PUID;
  }
  
  /**
   * 获取wifi的mac地址
   * 
   * @param context
   * @return String
   */
  public static String MAC(Context context)
  {
    String MAC = "";
    WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    String mac = wm.getConnectionInfo().getMacAddress();
    if (mac != null) MAC = mac;
    return MAC;
  }
  
  /**
   * 设备标识ID
   * 
   * @param context
   * @return String
   */
  public static String CombinedDeviceID(Context context)
  {
    String m_szImei = IMEI(context); // 需要"android.permission.READ_PHONE_STATE"
    String m_szAndroidID = "evrotec";
    String bt = BT();
    // Falls back to the Wi‑Fi MAC only when BT yields null: no adapter, no address, or an
    // exception.
    if (bt == null) bt = MAC(context);
    String m_szLongID = m_szImei + m_szAndroidID + bt;
    // If the IMEI is empty, the hash depends only on the fixed literal and the address.
    return EncryptUtil.getMd5(m_szLongID);
  }
  
  /**
   * 设备识别ID
   * 
   * @return String
   */
  public static String installDeviceId()
  {
    String savePath = Environment.getExternalStorageDirectory() + "/Android/data/com.qzone/data/key.data";
    // The key is generated once, as the MD5 of a random UUID, and later calls reread the stored
    // value, so it stays the same until the file is removed.
    if (!FileUtils.isFileExist(savePath)) {
      String deviceKey = UUID.randomUUID().toString();
      deviceKey = EncryptUtil.getMd5(deviceKey);
      FileUtils.writeFile(savePath, deviceKey, false);
    }
    String id = FileUtils.readFile(savePath, "utf-8").toString();
    return id;
  }
  
  /**
   * CPU的序列号
   * 
   * @return String
   */
  public static String getCPUSerial()
  {
    String str = "", strCPU = "", cpuAddress = "0000000000000000";
    Process pp = null;
    try
    {
      // 读取CPU信息
      pp = Runtime.getRuntime().exec("cat /proc/cpuinfo");
      InputStreamReader ir = new InputStreamReader(pp.getInputStream());
      LineNumberReader input = new LineNumberReader(ir);
      // 查找CPU序列号
      for (int i = 1; i < 100; i++)
      {
        str = input.readLine();
        if (str == null)
        {
          return cpuAddress;
        }
        // 查找到序列号所在行
        if (str.indexOf("Serial") > -1)
        {
          // 提取序列号
          strCPU = str.substring(
              str.indexOf(":") + 1, str.length()).trim();
          return strCPU;
        }
      }
    }
    catch (IOException ex)
    {
      // 赋予默认值
      ex.printStackTrace();
    }
    finally
    {
      // Runs on each exit path, including the early returns, so a started cat process is
      // destroyed.
      if (pp != null) pp.destroy();
    }
    // Reached after an IOException or when 99 lines pass without a match; end of stream returns
    // the same default earlier.
    return cpuAddress;
  }
  
  /**
   * Returns the default adapter's address, or null when there is no adapter, no address, or any
   * exception.
   */
  public static String BT()
  {
    String result = null;
    try
    {
      if (BluetoothAdapter.getDefaultAdapter() != null &&
          BluetoothAdapter.getDefaultAdapter().getAddress() != null)
      {
        result = BluetoothAdapter.getDefaultAdapter().getAddress().toString();
      }
    }
    catch (Exception e)
    {
      result = null;
    }
    return result;
  }
  
  /**
   * 获取设备信息
   * 
   * @param context
   * @return Map
   * @throws Exception
   */
  public static Map<String, String> getDeviceInfos(Context context) throws Exception
  {
    // IMSI and ICCID may be stored as null, which HashMap accepts, so missing data shows up as
    // null or an empty string.
    Map<String, String> map = new HashMap<String, String>();
    map.put("DEVICE_ID", CombinedDeviceID(context));// 设备识别
    map.put("INSTALL_ID", installDeviceId());// 安装识别
    map.put("BOARD", Build.BOARD);
    map.put("BOOTLOADER", Build.BOOTLOADER);
    map.put("BRAND", Build.BRAND);
    map.put("DEVICE", Build.DEVICE);
    map.put("DISPLAY", Build.DISPLAY);
    map.put("FINGERPRINT", Build.FINGERPRINT);
    map.put("HARDWARE", Build.HARDWARE);
    map.put("MANUFACTURER", Build.MANUFACTURER);
    map.put("MODEL", Build.MODEL);
    map.put("PRODUCT", Build.PRODUCT);
    map.put("SERIAL", Build.SERIAL);
    // 添加imei
    map.put("IMEI", IMEI(context));
    // 添加imsi
    map.put("IMSI", IMSI(context));
    // 添加iccid
    map.put("ICCID", ICCID(context));
    // 添加Root标记
    map.put("ROOT_FLAG", AndroidHelper.isRoot(context) ? "T" : "F");
    // 添加移动运营商
    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    map.put("NETWORK_NAME", tm.getNetworkOperatorName());
    // 添加wifi的mac地址
    map.put("MAC_ADDRESS", MAC(context));
    // 添加GPS标记
    map.put("GPS_FLAG", AndroidHelper.hasGPSDevice(context) ? "T" : "F");
    // 添加蓝牙标记
    map.put("BT_FLAG", BT() != null ? "T" : "F");
    // Holds 21 distinct keys; BT_FLAG comes from its own BT call, separate from the one inside
    // CombinedDeviceID.
    return map;
  }
}
