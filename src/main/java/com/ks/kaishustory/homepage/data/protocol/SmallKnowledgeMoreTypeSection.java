package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;

/**
 * One row of the small-knowledge list.
 */
public class SmallKnowledgeMoreTypeSection implements Serializable {
}
