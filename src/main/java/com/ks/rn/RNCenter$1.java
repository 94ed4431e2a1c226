package com.ks.rn;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

final class RNCenter$1 implements Callback
{

@Override
public void onFailure(final Call call, final IOException e)
{
}

@Override
public void onResponse(final Call call, final Response response) throws IOException
{
   // Only a 200 response replaces the debug list; failures and other codes keep the previous
   // value.
   if (response.code() == 200)
     RNCenter.mDebugList = response.body().string();
   else
     response.close();
}
}
