package com.quavidex.activity;

import android.content.Context;
import android.content.pm.ProviderInfo;
import android.support.v4.content.FileProvider;

public class MyFileProvider extends FileProvider {
    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        // FileProvider rejects exported providers; this one stays unexported and grants each uri
        info.exported = false;
        super.attachInfo(context, info);
    }
}
