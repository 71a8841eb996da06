package com.weltatra.yizhiliao.utils;

import android.text.TextUtils;

import e.d.a.o;
import e.d.a.s.c_2;

public class UrlFileNameGenerator implements c_2 {

    /**
     * An extension is kept only when the last dot follows the last slash and at most 4 characters
     * follow it, e.g. "a/b.jpeg" gives "jpeg" and "a/b.webmx" gives "".
     */
    private String getFileExtension(String uri) {
        String extension;
        int dotPos = uri.lastIndexOf('.');
        int slashPos = uri.lastIndexOf('/');

        if(dotPos != -1 && dotPos > slashPos){
            if (dotPos + 2 + 4 > uri.length()) {
                extension = uri.substring(dotPos + 1, uri.length());
            } else {
                extension = "";
            }
        } else {
            extension = "";
        }
        return extension;
    }

    @Override
    public String a(String uri) {
        String extension = getFileExtension(uri);

        int dotPos = uri.lastIndexOf('.');

        // If the dot sits at index 30, the name is the tail from index 12 onward.
        int startPos = 18;
        int length = 18;

        // long names keep their tail, which already includes the extension, when it holds no '/'
        if (uri.length() > length && dotPos > length && uri.lastIndexOf('/') < dotPos - startPos) {
            return uri.substring(dotPos - startPos);
        }

        // Short URIs, those with the dot within the first 18 characters, or those whose tail
        // would hold a '/' go through o.a and get any extension added back.
        String path = o.a(uri);

        if (!TextUtils.isEmpty(extension)) {
            path += "." + extension;
        }

        return path;
    }
}
