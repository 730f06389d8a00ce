/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: the string and file parts
 * of a multipart POST body, in the order they were added.
 */
package com.lidroid.xutils.http;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {
    private final Map<String, String> strings = new LinkedHashMap<String, String>();
    private final Map<String, File> files = new LinkedHashMap<String, File>();

    public void addBodyParameter(String name, String value) {
        strings.put(name, value);
    }

    public void addBodyParameter(String name, File file) {
        files.put(name, file);
    }

    public Map<String, String> getStringParams() {
        return strings;
    }

    public Map<String, File> getFileParams() {
        return files;
    }

    @Override
    public String toString() {
        return "RequestParams" + strings + files.keySet();
    }
}
