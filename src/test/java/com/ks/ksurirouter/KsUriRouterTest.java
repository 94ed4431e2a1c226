package com.ks.ksurirouter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.ks.ksurirouter.common.DefaultRootUriHandler;
import com.ks.ksurirouter.constants.KsUriConstants;
import com.ks.ksurirouter.core.OnCompleteListener;
import com.ks.ksurirouter.core.UriRequest;
import com.ks.ksurirouter.core.UriResult;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The router's chain: native, rn and h5 links reach the page delegate and end their requests; a link without a page or a scheme finds none. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KsUriRouterTest {

    @Test
    public void linksReachThePageDelegateAndAPagelessLinkIsNotFound() {
        Context context = RuntimeEnvironment.getApplication();
        final List<String> opened = new ArrayList<>();
        KsUriRouter.init(new DefaultRootUriHandler(context), (c, page, pageParams) -> opened.add(page + "|" + pageParams));

        KsUriRouter.startUri(context, KsUriConstants.getNativeUri("storyDetail", "7"));
        KsUriRouter.startUri(context, KsUriConstants.getRnUri("mall", ""));
        KsUriRouter.startUri(context, KsUriConstants.getH5Uri("web", "x"));
        assertEquals("[storyDetail|7, mall|, web|x]", opened.toString());

        final int[] code = {0};
        KsUriRouter.startUri(new UriRequest(context, "native://router.example?pageParams=7").onComplete(new OnCompleteListener() {
            @Override
            public void onSuccess(UriRequest request) {
            }

            @Override
            public void onError(UriRequest request, int errorCode) {
                code[0] = errorCode;
            }
        }));
        assertEquals(3, opened.size());
        assertEquals(UriResult.CODE_NOT_FOUND, code[0]);

        // A link that opens its page ends its request; a uri with no scheme goes on to the last handler.
        OnCompleteListener ended = new OnCompleteListener() {
            @Override
            public void onSuccess(UriRequest request) {
                code[0] = UriResult.CODE_SUCCESS;
            }

            @Override
            public void onError(UriRequest request, int errorCode) {
                code[0] = errorCode;
            }
        };
        for (String uri : new String[]{KsUriConstants.getNativeUri("storyDetail", "8"), KsUriConstants.getRnUri("mall", ""), KsUriConstants.getH5Uri("web", "y")}) {
            code[0] = 0;
            KsUriRouter.startUri(new UriRequest(context, uri).onComplete(ended));
            assertEquals(uri, UriResult.CODE_SUCCESS, code[0]);
        }
        KsUriRouter.startUri(new UriRequest(context, "story/7").onComplete(ended));
        assertEquals(UriResult.CODE_NOT_FOUND, code[0]);
    }
}
