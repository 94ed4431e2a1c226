/*
 * Looks up Android resource ids at runtime from their names. The typed helpers pass a resource
 * type such as "drawable" or "string" to getIdByName, which asks the application's Resources for
 * that name in the application's own package. getResourseIdByName instead uses reflection: it
 * loads the R class of a given package, picks the nested class named by className, and reads a
 * static array field from it.
 */
package com.ks.kaishustory.utils;

import android.content.Context;
import android.content.res.Resources;

public class ResourceUtils {
	public ResourceUtils() {
	}

	public static int getResId(Context context, String id) {
		return getIdByName(context, "id", id);
	}

	public static int getResDrawableId(Context context, String drawableName) {
		return getIdByName(context, "drawable", drawableName);
	}

	public static int getResLayoutId(Context context, String layoutName) {
		return getIdByName(context, "layout", layoutName);
	}

	/**
	 * The name is looked up as a "string" resource even though the parameter is called layoutName.
	 */
	public static int getResStringId(Context context, String layoutName) {
		return getIdByName(context, "string", layoutName);
	}

	public static int getResDimenId(Context context, String layoutName) {
		return getIdByName(context, "dimen", layoutName);
	}

	public static int[] getResourseIdByName(String packageName, String className, String name) {
		// This default of {0} is what callers get when the nested class is not found or any caught
		// reflection error occurs.
		int[] id = { 0 };
		Class r;
		try {
			r = Class.forName(packageName + ".R");
			Class[] classes = r.getClasses();
			Class desireClass = null;

			for (int i = 0; i < classes.length; ++i) {
				// Nested class names look like "pkg.R$styleable", so the part after "$" is
				// compared, here "styleable".
				if (classes[i].getName().split("\\$")[1].equals(className)) {
					desireClass = classes[i];
					break;
				}
			}

			if (desireClass != null) {
				// The field is static, so the object passed to get is ignored, and its value must
				// be an int array, such as a styleable attribute set.
				id = (int[]) desireClass.getField(name).get(desireClass);
			}

			return id;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}

		return id;
	}

	public static int getIdByName(Context context, String className, String name) {
		// The application context is used so the package and resources are the app's own, whatever
		// kind of context the caller passes; getIdentifier yields 0 when nothing matches.
		Context appContext = context.getApplicationContext();
		String packageName = appContext.getPackageName();
		Resources r = appContext.getResources();
		int id = r.getIdentifier(name, className, packageName);
		return id;
	}
}
