/*
 * Static helpers with no shared state: reading the app's version name, mapping a name to an index
 * letter for sectioned lists, showing or hiding the soft keyboard for a text field, checking
 * whether a package is installed, and deleting directory trees. deleteIfPathContains hands its
 * work to deleteRecursive.
 */
package kr.norrario.easyphone.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.io.File;
import java.util.List;

public class AppUtils {

	public static String getVersionName(Context context) {
		String versionName = null;
		try {
			// Flag 0 requests no extra package data, since only versionName is read. If the lookup
			// throws, versionName stays null and null is returned.
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.getStackTrace();
		}

		return versionName;
	}

	/**
	 * <p>index letter for a name: Hangul initial consonant, upper-case Latin letter,
	 * hiragana row or the katakana itself, otherwise "*"</p>
	 */
	public static String getSectionLetter(String name) {
		String section = null;

		// A null or empty name skips every branch, so the result is null rather than "*".
		if (name != null && (name == null || name.length() > 0)) {
			// Upper-casing first puts a lowercase Latin initial such as 'k' in the A to Z branch
			// as 'K'. Hangul and kana have no case and pass through unchanged.
			char c = name.toUpperCase().charAt(0);
			// Precomposed Hangul syllables are ordered by initial consonant. Each bound below is
			// the first syllable of the next plain initial, so a name goes to the first bound it
			// falls under: 0xB098 is not below 0xB098 but is below 0xB2E4, giving ㄴ. Tense
			// initials sort right after their plain one and share its letter.
			if (c >= 0xAC00 && c <= 0xD7A3) {
				if (c < 0xB098) {
					section = "ㄱ";
				} else if (c < 0xB2E4) {
					section = "ㄴ";
				} else if (c < 0xB77C) {
					section = "ㄷ";
				} else if (c < 0xB9C8) {
					section = "ㄹ";
				} else if (c < 0xBC14) {
					section = "ㅁ";
				} else if (c < 0xC0AC) {
					section = "ㅂ";
				} else if (c < 0xC544) {
					section = "ㅅ";
				} else if (c < 0xC790) {
					section = "ㅇ";
				} else if (c < 0xCC28) {
					section = "ㅈ";
				} else if (c < 0xCE74) {
					section = "ㅊ";
				} else if (c < 0xD0C0) {
					section = "ㅋ";
				} else if (c < 0xD30C) {
					section = "ㅌ";
				} else if (c < 0xD558) {
					section = "ㅍ";
				} else {
					section = "ㅎ";
				}
			} else if (c >= 0x41 && c <= 0x5a) {
				section = String.valueOf(name.toUpperCase().charAt(0));
			} else if (c >= 0x3040 && c <= 0x30FF) {
				if (c <= 0x304a)
					section = "あ";
				else if (c <= 0x3054)
					section = "か";
				else if (c <= 0x305e)
					section = "さ";
				else if (c <= 0x3069)
					section = "た";
				else if (c <= 0x306e)
					section = "な";
				else if (c <= 0x307d)
					section = "は";
				else if (c <= 0x3082)
					section = "ま";
				else if (c <= 0x3088)
					section = "や";
				else if (c <= 0x309f)
					section = "ら";
				else if (c <= 0x30a0)
					section = "゠";
				else if (c <= 0x30a1)
					section = "ァ";
				else if (c <= 0x30a2)
					section = "ア";
				else if (c <= 0x30a3)
					section = "ィ";
				else if (c <= 0x30a4)
					section = "イ";
				else if (c <= 0x30a5)
					section = "ゥ";
				else if (c <= 0x30a6)
					section = "ウ";
				else if (c <= 0x30a7)
					section = "ェ";
				else if (c <= 0x30a8)
					section = "エ";
				else if (c <= 0x30a9)
					section = "ォ";
				else if (c <= 0x30aa)
					section = "オ";
				else if (c <= 0x30ab)
					section = "カ";
				else if (c <= 0x30ac)
					section = "ガ";
				else if (c <= 0x30ad)
					section = "キ";
				else if (c <= 0x30ae)
					section = "ギ";
				else if (c <= 0x30af)
					section = "ク";
				else if (c <= 0x30b0)
					section = "グ";
				else if (c <= 0x30b1)
					section = "ケ";
				else if (c <= 0x30b2)
					section = "ゲ";
				else if (c <= 0x30b3)
					section = "コ";
				else if (c <= 0x30b4)
					section = "ゴ";
				else if (c <= 0x30b5)
					section = "サ";
				else if (c <= 0x30b6)
					section = "ザ";
				else if (c <= 0x30b7)
					section = "シ";
				else if (c <= 0x30b8)
					section = "ジ";
				else if (c <= 0x30b9)
					section = "ス";
				else if (c <= 0x30ba)
					section = "ズ";
				else if (c <= 0x30bb)
					section = "セ";
				else if (c <= 0x30bc)
					section = "ゼ";
				else if (c <= 0x30bd)
					section = "ソ";
				else if (c <= 0x30be)
					section = "ゾ";
				else if (c <= 0x30bf)
					section = "タ";
				else if (c <= 0x30c0)
					section = "ダ";
				else if (c <= 0x30c1)
					section = "チ";
				else if (c <= 0x30c2)
					section = "ヂ";
				else if (c <= 0x30c3)
					section = "ッ";
				else if (c <= 0x30c4)
					section = "ツ";
				else if (c <= 0x30c5)
					section = "ヅ";
				else if (c <= 0x30c6)
					section = "テ";
				else if (c <= 0x30c7)
					section = "デ";
				else if (c <= 0x30c8)
					section = "ト";
				else if (c <= 0x30c9)
					section = "ド";
				else if (c <= 0x30ca)
					section = "ナ";
				else if (c <= 0x30cb)
					section = "ニ";
				else if (c <= 0x30cc)
					section = "ヌ";
				else if (c <= 0x30cd)
					section = "ネ";
				else if (c <= 0x30ce)
					section = "ノ";
				else if (c <= 0x30cf)
					section = "ハ";
				else if (c <= 0x30d0)
					section = "バ";
				else if (c <= 0x30d1)
					section = "パ";
				else if (c <= 0x30d2)
					section = "ヒ";
				else if (c <= 0x30d3)
					section = "ビ";
				else if (c <= 0x30d4)
					section = "ピ";
				else if (c <= 0x30d5)
					section = "フ";
				else if (c <= 0x30d6)
					section = "ブ";
				else if (c <= 0x30d7)
					section = "プ";
				else if (c <= 0x30d8)
					section = "ヘ";
				else if (c <= 0x30d9)
					section = "ベ";
				else if (c <= 0x30da)
					section = "ペ";
				else if (c <= 0x30db)
					section = "ホ";
				else if (c <= 0x30dc)
					section = "ボ";
				else if (c <= 0x30dd)
					section = "ポ";
				else if (c <= 0x30de)
					section = "マ";
				else if (c <= 0x30df)
					section = "ミ";
				else if (c <= 0x30e0)
					section = "ム";
				else if (c <= 0x30e1)
					section = "メ";
				else if (c <= 0x30e2)
					section = "モ";
				else if (c <= 0x30e3)
					section = "ャ";
				else if (c <= 0x30e4)
					section = "ヤ";
				else if (c <= 0x30e5)
					section = "ュ";
				else if (c <= 0x30e6)
					section = "ユ";
				else if (c <= 0x30e7)
					section = "ョ";
				else if (c <= 0x30e8)
					section = "ヨ";
				else if (c <= 0x30e9)
					section = "ラ";
				else if (c <= 0x30ea)
					section = "リ";
				else if (c <= 0x30eb)
					section = "ル";
				else if (c <= 0x30ec)
					section = "レ";
				else if (c <= 0x30ed)
					section = "ロ";
				else if (c <= 0x30ee)
					section = "ヮ";
				else if (c <= 0x30ef)
					section = "ワ";
				else if (c <= 0x30f0)
					section = "ヰ";
				else if (c <= 0x30f1)
					section = "ヱ";
				else if (c <= 0x30f2)
					section = "ヲ";
				else if (c <= 0x30f3)
					section = "ン";
				else if (c <= 0x30f4)
					section = "ヴ";
				else if (c <= 0x30f5)
					section = "ヵ";
				else if (c <= 0x30f6)
					section = "ヶ";
				else if (c <= 0x30f7)
					section = "ヷ";
				else if (c <= 0x30f8)
					section = "ヸ";
				else if (c <= 0x30f9)
					section = "ヹ";
				else if (c <= 0x30fa)
					section = "ヺ";
				else if (c <= 0x30fb)
					section = "・";
				else if (c <= 0x30fc)
					section = "ー";
				else if (c <= 0x30fd)
					section = "ヽ";
				else if (c <= 0x30fe)
					section = "ヾ";
				else if (c <= 0x30ff)
					section = "ヿ";
			} else {
				// Digits, symbols and every other script share this bucket.
				section = "*";
			}
		}

		return section;
	}

	public static void hideKeyboard(Context context, EditText what) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flag 0 adds no conditions to the hide request for the field's window.
		imm.hideSoftInputFromWindow(what.getWindowToken(), 0);
	}

	public static void showKeyboard(Context context, EditText what) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED keeps the keyboard open until it is hidden explicitly.
		imm.showSoftInput(what, InputMethodManager.SHOW_FORCED);
	}

	public static boolean isPackageInstalled(Context context, String packageName) {
		boolean installed = false;
		
		PackageManager pm = context.getPackageManager();
		// GET_UNINSTALLED_PACKAGES also lists apps removed with their data kept, so these count as
		// installed. The scan stops at the first exact name match.
		List<ApplicationInfo> packageList = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);

		for (ApplicationInfo applicationInfo : packageList) {
			if (applicationInfo.packageName.equals(packageName)) {
				installed = true;
				break;
			}
		}

		return installed;
	}

	public static boolean deleteRecursive(File dir) {
		// Children are deleted depth first, before the directory itself, because a non-empty
		// directory cannot be deleted. A plain file skips this block.
		if (dir != null && dir.isDirectory()) {
			String[] children = dir.list();
			// list returns null when the directory cannot be read, which is reported as failure
			// with nothing deleted.
			if (children == null) {
				return false;
			}
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteRecursive(new File(dir, children[i]));
				// The first failed child stops the walk, leaving later siblings and this directory
				// in place.
				if (!success) {
					return false;
				}
			}
		}
		return dir.delete();
	}

	public static boolean deleteIfPathContains(File dir, String path) {
		// This is a plain substring test: "/data/cache/tmp" contains "cache" and is deleted, while
		// "/data/files" is left alone.
		if (dir != null && dir.getPath().contains(path)) {
			deleteRecursive(dir);
		}

		// The result of deleteRecursive is discarded, so false comes back in every case.
		return false;
	}
}
