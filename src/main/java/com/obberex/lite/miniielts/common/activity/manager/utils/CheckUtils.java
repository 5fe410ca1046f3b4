/*
 * Static checks that decide whether an arbitrary object counts as empty and whether a string fully
 * matches the email or URL pattern kept in RegularMatcher. isEmpty is the base test, and
 * isNotEmpty and hasEmpty are built on it, so changing what counts as empty changes all three.
 */
package com.obberex.lite.miniielts.common.activity.manager.utils;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CheckUtils {

	
	
	public static boolean isEmpty(Object obj) {
		if (obj == null)
			return true;
		else if (obj.toString().trim().length() == 0) // contains space.
			return true;
		else if (obj instanceof Collection && ((Collection<?>) obj).size() == 0)
			return true;
		else if (obj instanceof Map && ((Map<?, ?>) obj).size() == 0)
			return true;
		else {
			// Earlier tests miss arrays because an array's toString is a non-blank type-and-hash
			// string. An empty ArrayList likewise prints "[]" and is caught only by its size
			// check. The class-name test catches primitive arrays such as int[], which are not
			// Object[].
			try {
				if (obj instanceof Object[]
						|| obj.getClass().getName().startsWith("[")) {
					int length = 0;
					length = Array.getLength(obj);
					if (length == 0)
						return true;
				}
			} catch (Exception e) {
			}
		}
		return false;
	}
	public static boolean isNotEmpty(Object obj){
		return !isEmpty(obj);
	}

	public static boolean hasEmpty(Object[] obj) {
		// A null or zero-length array is reported as having an empty element.
		if (obj == null || obj.length == 0)
			return true;
		for (Object object : obj) {
			if (isEmpty(object))
				return true;
		}
		return false;
	}


	/**
	 * check the email
	 * 
	 * @param email
	 * @return
	 */
	public static boolean checkEmail(String email) {
		if (email == null || email.length() < 1) {
			return false;
		}
		String regex = RegularMatcher.EMAIL_EXPRESS;
		// The pattern is compiled again on every call, and matches() requires the whole string to
		// fit.
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(email);
		return matcher.matches();
	}

	/**
	 * check url
	 * 
	 * @param url
	 * @return
	 */
	public static boolean checkURL(String url) {
		if (url == null || url.length() < 1)
			return false;
		String regex = RegularMatcher.URL_EXPRESS;
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(url);
		return matcher.matches();
	}


}
