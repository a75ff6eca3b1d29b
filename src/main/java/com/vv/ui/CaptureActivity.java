/*
 * Gets a bitmap either as the camera's result thumbnail or by loading a picked image at reduced
 * size, then decodes it with the ZXing QR reader and routes the text. handleDecode checks markers
 * in a fixed order: web login, store, mall, brand, then returning the raw text to a caller that
 * asked for it, and finally just showing it. Each routed case finishes the screen. A failed read
 * or an unknown text leaves the screen open for another try.
 */
package com.vv.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.vv.beelade.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * Scans a QR code in a picture from the camera or the album (the camera itself is the device's).
 * A web-login code opens CaptureLoginWebActivity, a store, mall or brand code its detail screen;
 * any other code goes back as the "code" extra with RESULT_OK to a caller that passed
 * type "CAPTURE_ACTIVVITY".
 */
public class CaptureActivity extends Activity {

	private static final int TAKE_PHOTO = 1;
	private static final int PICK_PHOTO = 2;

	/**
	 * Only the value "CAPTURE_ACTIVVITY" changes behaviour, in handleDecode; it may be null.
	 */
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_capture);
		type = getIntent().getStringExtra("type");
	}

	public void btnClick(View v) {
		// Camera and album both go through the device's own apps; when none can handle the intent,
		// a toast is shown instead.
		try {
			switch (v.getId()) {
			case R.id.title_left_bt:
				setResult(RESULT_CANCELED);
				finish();
				break;
			case R.id.btn_take_photo:
				startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PHOTO);
				break;
			case R.id.btn_pick_photo:
				startActivityForResult(new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_PHOTO);
				break;
			default:
				break;
			}
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "无法打开相机或相册", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or a result without data is ignored, and the screen just stays.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		if (requestCode == TAKE_PHOTO && data.getExtras() != null) {
			// Without an output file, the camera answers with a small bitmap in the "data" extra,
			// which is decoded directly.
			decode((Bitmap) data.getExtras().get("data"));
		} else if (requestCode == PICK_PHOTO && data.getData() != null) {
			try {
				decode(loadBitmap(data.getData()));
			} catch (IOException e) {
				Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Reads a picture at most about 1024 pixels wide or high, which is enough for a QR code.
	 */
	private Bitmap loadBitmap(Uri uri) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		InputStream in = getContentResolver().openInputStream(uri);
		BitmapFactory.decodeStream(in, null, options);
		in.close();
		// The first pass only reads the size. For example, a 4000 by 3000 picture gives 4000 /
		// 1024 = 3, while an 800-pixel one gives 0, which max raises to 1, meaning full size.
		options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 1024);
		options.inJustDecodeBounds = false;
		in = getContentResolver().openInputStream(uri);
		Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
		in.close();
		// decodeStream answers null for data it cannot read; turning that into an IOException
		// leads to the caller's single failure toast.
		if (bitmap == null) {
			throw new IOException("Unreadable picture");
		}
		return bitmap;
	}

	/**
	 * Decodes the QR code in a frame and acts on its text.
	 */
	public void decode(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// One int per pixel, so 1000 by 800 gives 800,000 entries; RGBLuminanceSource derives the
		// luminance the reader works on.
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(width, height, pixels)));
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		// TRY_HARDER spends more time searching for the code; the character set fixes how the
		// code's bytes become text.
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		try {
			handleDecode(new QRCodeReader().decode(binaryBitmap, hints).getText());
		} catch (ReaderException e) {
			Toast.makeText(this, "未发现二维码", Toast.LENGTH_SHORT).show();
		}
	}

	private void handleDecode(String text) {
		Intent intent;
		// The first matching marker wins, so a text containing both "plugin.php" and "storeCode="
		// opens the web login.
		if (text.contains("plugin.php")) {
			// A forum web-login code: its "obj" is the login to confirm.
			intent = new Intent(this, CaptureLoginWebActivity.class);
			intent.putExtra("obj", Uri.parse(text).getQueryParameter("obj"));
		} else if (text.contains("storeCode=")) {
			intent = new Intent(this, StoreInfoActivity.class);
			intent.putExtra("type", "STORE_DETAIL");
			// The extra holds the whole "storeCode=..." piece, key included, not only its value.
			intent.putExtra("store", codePart(text, "storeCode="));
		} else if (text.contains("mallCode=")) {
			intent = new Intent(this, MarketInforActivity.class);
			intent.putExtra("type", "MALL_DETAIL");
			intent.putExtra("mall", codePart(text, "mallCode="));
		} else if (text.contains("brandCode=")) {
			intent = new Intent(this, BrandInforActivity.class);
			intent.putExtra("type", "BRAND_DETAIL");
			intent.putExtra("brand", codePart(text, "brandCode="));
		} else if (type != null && type.equals("CAPTURE_ACTIVVITY")) {
			// A user's code: the caller opens that user's profile.
			Intent result = new Intent();
			// Reached only when no known marker matched; the caller receives the raw text
			// unchanged.
			result.putExtra("code", text);
			setResult(RESULT_OK, result);
			finish();
			return;
		} else {
			Toast.makeText(this, text, Toast.LENGTH_LONG).show();
			return;
		}
		startActivity(intent);
		finish();
	}

	/**
	 * The "key=value" piece of the text, e.g. "storeCode=S01" out of "...?storeCode=S01&x=1".
	 */
	private static String codePart(String text, String key) {
		// indexOf finds the first occurrence of the key, and each caller has already checked that
		// the key is present, so the index is not -1 here.
		String part = text.substring(text.indexOf(key));
		int end = part.indexOf('&');
		// With no '&' after the key, the rest of the text is taken; for example, "x?mallCode=M7"
		// gives "mallCode=M7".
		return end < 0 ? part : part.substring(0, end);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The pause and resume calls are paired so the statistics service can count time on this
		// screen.
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
}
