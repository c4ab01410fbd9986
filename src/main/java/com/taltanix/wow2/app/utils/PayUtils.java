/*
 * Keeps a small persistent map of order records in a text file under PathUtil.localDataRoot. Each
 * entry is one line of the form key$&&$value. Every operation reloads the whole file through
 * getOrdersData, changes the map, and writes it all back through saveOrderData(Map). An empty map
 * deletes the file instead of writing it. PathUtil.init must already have run, because the file
 * path is built from localDataRoot.
 */
package com.taltanix.wow2.app.utils;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PayUtils {

    public static class Orders {

        // 查看有没有支付过的订单号, 有的话就拿出来
        public static final String checkHistoryOrder() {
            // Deleting with an empty key removes nothing, so this only loads the map and returns
            // one stored order, or "" when there is none.
            return checkHistoryOrder(deleteOrderData(""));
        }

        // 解码
        public static final String[] decodeLocalStorageData(String data) {
            // key$&&$value 存储的时候是这样存储的
            if (!TextUtils.isEmpty(data)) {
                // 字符串操作
                int index = data.indexOf("$&&$");
                // The delimiter must come after at least one character, and only its first
                // occurrence splits. For example "42_A7$&&${x}" gives key "42_A7" and value "{x}".
                // A line with no delimiter, or one that starts with it, returns null and is
                // skipped.
                if (index > 0) {
                    String key = data.substring(0, index);
                    String value = data.substring(index + 4);
                    return new String[]{key, value};
                }
            }
            return null;
        }

        // 删除订单
        public static final Map<String, String> deleteOrderData(String key) {
            Map<String, String> data = getOrdersData();
            if (data != null && !TextUtils.isEmpty(key) && data.containsKey(key)) {
                data.remove(key);
                saveOrderData(data);
            }
            return data;
        }

        // 拿到所有订单
        public static final Map<String, String> getOrdersData() {
            // Returns null when the file does not exist. It returns an empty map if the file holds
            // no valid lines, and a partly filled map if reading throws midway. When a key appears
            // twice, the later line wins.
            Map<String, String> result = null;
            String path = order_cache_local_storage_file();
            File file = new File(path);
            if (file.exists()) {
                try {
                    FileInputStream fis = new FileInputStream(file);
                    BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
                    result = new HashMap<>();

                    String tempString;
                    while ((tempString = reader.readLine()) != null) {
                        String[] items = decodeLocalStorageData(tempString);
                        if (items != null) {
                            result.put(items[0], items[1]);
                        }
                    }
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return result;
        }

        // 保存订单, key已存在时不覆盖
        public static final void saveOrderData(String key, String order) {
            // Does nothing if key or order is empty. An existing key keeps its old value, and the
            // file is rewritten only when a new key is added.
            if (!TextUtils.isEmpty(order) && !TextUtils.isEmpty(key)) {
                Map<String, String> data = getOrdersData();
                if (data == null) {
                    data = new HashMap<>();
                }
                if (data.containsKey(key)) {
                    return;
                }
                data.put(key, order);
                saveOrderData(data);
            }
        }


        // 检查历史订单
        public static final String checkHistoryOrder(Map<String, String> data) {
            // HashMap iteration order is unspecified, so when several orders are stored, the one
            // returned is any of them.
            if (data != null && data.size() > 0) {
                Iterator<String> iterator = data.keySet().iterator();
                if (iterator.hasNext()) {
                    return data.get(iterator.next());
                }
            }
            return "";
        }

        // 解码
        public static final <T> T decodeLocalStorageData(String value, Type type) {
            if (!TextUtils.isEmpty(value)) {
                String[] valueStrings = decodeLocalStorageData(value);
                if (valueStrings != null) {
                    value = valueStrings[1];
                }
                try {
                    return JsonUtil.fromJson(value, type);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        // 保存订单号, 所有的订单都保存, 没有订单时删除文件
        public static final void saveOrderData(Map<String, String> data) {
            try {
                StringBuilder sb = new StringBuilder();
                if (data != null) {
                    for (String key : data.keySet()) {
                        String value = data.get(key);
                        sb.append(encodeLocalStorageData(key, value));
                    }
                }

                String save = sb.toString();
                String path = order_cache_local_storage_file();
                File file = new File(path);

                if (TextUtils.isEmpty(save)) {
                    if (!file.exists()) {
                        return;
                    }
                    try {
                        // The boolean result of delete is ignored. Only if delete throws does the
                        // code fall through and write an empty file.
                        file.delete();
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (!file.exists()) {
                    file.createNewFile();
                }
                // Opening the stream truncates the file, so the map written here fully replaces
                // the old contents. The writer uses the platform default charset, as the reader
                // does.
                FileOutputStream fos = new FileOutputStream(file);
                OutputStreamWriter osw = new OutputStreamWriter(fos);
                BufferedWriter bw = new BufferedWriter(osw);
                bw.write(save);
                bw.close();
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("MainActivity", "saveOrderData => exception");
            }
            // Logged on every path that reaches this line, including after an exception.
            Log.d("MainActivity", "saveOrderData => write to file");
        }

        public static final String encodeLocalStorageData(String key, String value) {
            // key和value用$&&$分隔, 每条一行
            return key + "$&&$" + value + "\r\n";
        }

        // playerId_orderId
        public static final String getPlayerIdOrderId(String playerId, String orderId) {
            // For example, ("42", "A7") gives "42_A7".
            return playerId + "_" + orderId;
        }

        // 订单存储地址
        public static final String order_cache_local_storage_file() {
            return PathUtil.localDataRoot + File.separator + "google_pay_success_local_storage.txt";
        }

    }

}
