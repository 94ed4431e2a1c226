package com.ks.kaishustory.homepage.data.repository;


/**
 * Home tab data kept on the phone between starts.
 */
public class HomeFragmentCacheRepository {
}
