/*
 * Keeps a list of URL fragments, loaded from a JSON string array in a file under external storage,
 * and checks URLs against it by substring.
 */
package com.alviren.fwbrowser;

import android.os.Environment;
import android.text.TextUtils;

import com.alviren.common.util.JsonUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 判断拦截Url是否在黑名单里
 */
public class UrlListUtils {
    private static List<String> blackList=new ArrayList<>();


    /**
     * 初始化白/黑名单数据
     */
    public static void initBlackList(){
        String path=Environment.getExternalStorageDirectory().getPath()+File.separatorChar+"fw64"+File.separatorChar+"wl"+File.separatorChar+"uwl";
         File file=new File(path);
        System.out.println("file:"+file.toString());
        // A missing file, empty text or a null parse result leaves the current list as it was.
        if (file.exists()){
            String text=FileUtils.readFileContent(path);
            System.out.println("text:"+text);
            if (TextUtils.isEmpty(text)){
                return;
            }
            List<String> str= JsonUtil.fromJSonList(text,String.class);
            System.out.println("str:"+(str!=null?str.size():0));
            if (str!=null){
                blackList=str;
            }
        }
    }

    /**
     * Returns false as soon as url contains any entry and true otherwise, so with an empty list
     * every call returns true.
     */
    public static boolean isUrlInBlackList(String url){
        for(String blackStr:blackList){
            //判断是否在黑名单内,直接使用.contains去判断
            if (url.contains(blackStr)){
                System.out.println("BlackList");
                return false;
            }
        }
        return true;

    }
}
