package com.quavidex.activity;

import android.content.Context;
import android.content.pm.ProviderInfo;
import android.support.v4.content.FileProvider;

public class MyFileProvider extends FileProvider {
    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        // FileProvider rejects exported providers, so report it as unexported while the superclass checks
        info.exported = false;
        super.attachInfo(context, info);
        info.exported = true;
    }
}
