package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;

/**
 * The home page layouts from the server.
 */
public class StoryLayoutData implements Serializable {
}
