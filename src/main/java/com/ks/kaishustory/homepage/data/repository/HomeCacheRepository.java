package com.ks.kaishustory.homepage.data.repository;


/**
 * Home page data kept on the phone between starts.
 */
public class HomeCacheRepository {
}
