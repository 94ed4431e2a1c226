package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The texts of the user agreement and privacy dialogs.
 */
public class NewUserProtocolContentBean implements Serializable {
}
