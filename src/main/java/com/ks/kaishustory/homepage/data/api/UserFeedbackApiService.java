package com.ks.kaishustory.homepage.data.api;


/**
 * Retrofit calls for the story feedback form.
 */
public interface UserFeedbackApiService {
}
