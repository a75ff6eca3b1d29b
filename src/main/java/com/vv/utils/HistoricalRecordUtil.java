/*
 * Keeps HistoricalRecord objects in a SharedPreferences file, each Java-serialized, Base64-encoded
 * and stored under the record's id. The constructor sets static fields that pick the file and the
 * record kind, so every static method afterwards works on the file chosen by the most recently
 * constructed instance; before any construction historyFileName is still null. read() dispatches
 * on that kind: kind 1 yields one sorted list, and kind 2 yields six sorted lists keyed by record
 * type. save() adds or replaces one record and delete() removes one by id.
 */
package com.vv.utils;

import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import com.vv.model.AppModel;
import com.vv.model.HistoricalRecord;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 这是一个历史记录保存的工具类，可通用与任何活动的历史记录保存。<br/>
 * HistoricalRecordUtil util = new HistoricalRecordUtil(1);<br/>
 * util.read();
 *
 */
public class HistoricalRecordUtil
{

	/**
	 * Static and shared by every instance; only the constructor assigns it, and a type other than
	 * 1 or 2 leaves the previous value in place.
	 */
	private static String					historyFileName	= null;
	public static final String				HOT_SEARCH_HISTORY	= "HotSearchHistory";
	public static final String				CALCULATOR_HISTORY	= "CalculatorHistory";
	private static int						historyType;

	/**
	 * Writes both static fields, so creating a second util with a different type redirects the
	 * static calls of the first one too; type 1 selects HotSearchHistory, type 2 selects
	 * CalculatorHistory.
	 */
	public HistoricalRecordUtil(int historyType)
	{
		HistoricalRecordUtil.historyType = historyType;
		switch (historyType)
		{
			case 1:
				HistoricalRecordUtil.historyFileName = HOT_SEARCH_HISTORY;
				break;
			case 2:
				HistoricalRecordUtil.historyFileName = CALCULATOR_HISTORY;
			default:
				break;
		}

	}

	/**
	 * Serializes the whole record graph into memory, then stores it under root.getId(), so saving
	 * a second record with the same id overwrites the first; on an IOException (for example a
	 * non-serializable field) nothing is stored and the trace is only printed.
	 */
	public static void save(HistoricalRecord root)
	{
		SharedPreferences preferences = AppModel.getInstance().getSharedPreferences(historyFileName, 0);
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		try
		{
			ObjectOutputStream out = new ObjectOutputStream(buf);
			out.writeObject(root);
			// SharedPreferences holds strings, not bytes, so the serialized bytes are
			// Base64-encoded; the readers decode with the same DEFAULT flags.
			String historyStr = new String(Base64.encode(buf.toByteArray(), Base64.DEFAULT));
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString(root.getId(), historyStr);
			editor.commit();
			Log.d("xxx", "存储：" + root.toString());
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Callers must cast the result according to the type given to the constructor: a List for 1, a
	 * Map for 2, and null for any other value.
	 */
	public static Object read()
	{
		Object objs = null;
		switch (historyType)
		{
			case 1:
				objs = readHotSearchHistory();
				break;
			case 2:
				objs = readCalculatorHistory();
			default:
				break;
		}
		return objs;
	}

	/**
	 * Decodes every entry in the file; an entry that fails to deserialize is skipped after its
	 * trace is printed, so one bad entry does not lose the rest. Every value is expected to be a
	 * string written by save().
	 */
	public static List<HistoricalRecord> readHotSearchHistory()
	{
		List<HistoricalRecord> records = new ArrayList<HistoricalRecord>();
		SharedPreferences preferences = AppModel.getInstance().getSharedPreferences(historyFileName, 0);
		Map<String, String> map = (Map<String, String>) preferences.getAll();
		Iterator<Map.Entry<String, String>> entries = map.entrySet().iterator();
		while (entries.hasNext())
		{
			Map.Entry<String, String> entry = entries.next();
			byte[] base64 = Base64.decode(entry.getValue().getBytes(), Base64.DEFAULT);
			ByteArrayInputStream bais = new ByteArrayInputStream(base64);
			ObjectInputStream bis;
			try
			{
				bis = new ObjectInputStream(bais);
				try
				{
					records.add((HistoricalRecord) bis.readObject());
				}
				catch (ClassNotFoundException e)
				{
					e.printStackTrace();
				}
			}
			catch (StreamCorruptedException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		List<HistoricalRecord> HotSearchRecords = new ArrayList<HistoricalRecord>();
		Iterator<HistoricalRecord> record = records.iterator();
		while (record.hasNext())
		{
			HistoricalRecord historicalRecord = (HistoricalRecord) record.next();
			HotSearchRecords.add(historicalRecord);
		}
		// Orders by HistoricalRecord's own compareTo; an empty file yields an empty list, not
		// null.
		Collections.sort(HotSearchRecords);
		return HotSearchRecords;
	}

	/**
	 * Uses the same decoding as readHotSearchHistory, then buckets records by getType(); types
	 * outside 1–6 are dropped.
	 */
	public static Map<Integer, List<HistoricalRecord>> readCalculatorHistory()
	{
		List<HistoricalRecord> records = new ArrayList<HistoricalRecord>();
		SharedPreferences preferences = AppModel.getInstance().getSharedPreferences(historyFileName, 0);
		Map<String, String> map = (Map<String, String>) preferences.getAll();
		Iterator<Map.Entry<String, String>> entries = map.entrySet().iterator();
		while (entries.hasNext())
		{
			Map.Entry<String, String> entry = entries.next();
			byte[] base64 = Base64.decode(entry.getValue().getBytes(), Base64.DEFAULT);
			ByteArrayInputStream bais = new ByteArrayInputStream(base64);
			ObjectInputStream bis;
			try
			{
				bis = new ObjectInputStream(bais);
				try
				{
					records.add((HistoricalRecord) bis.readObject());
				}
				catch (ClassNotFoundException e)
				{
					e.printStackTrace();
				}
			}
			catch (StreamCorruptedException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		List<HistoricalRecord> totalRecords = new ArrayList<HistoricalRecord>();
		List<HistoricalRecord> caliberRecords = new ArrayList<HistoricalRecord>();
		List<HistoricalRecord> HeightAndWeightRecords = new ArrayList<HistoricalRecord>();
		List<HistoricalRecord> sizeRecords = new ArrayList<HistoricalRecord>();
		List<HistoricalRecord> definitionNightRecords = new ArrayList<HistoricalRecord>();
		List<HistoricalRecord> brandRecords = new ArrayList<HistoricalRecord>();
		Iterator<HistoricalRecord> record = records.iterator();
		while (record.hasNext())
		{
			HistoricalRecord historicalRecord = (HistoricalRecord) record.next();
			// Example: a record whose type is 4 lands in sizeRecords and is returned under key 4.
			switch (historicalRecord.getType())
			{
				case 1:
					totalRecords.add(historicalRecord);
					break;
				case 2:
					caliberRecords.add(historicalRecord);
					break;
				case 3:
					HeightAndWeightRecords.add(historicalRecord);
					break;
				case 4:
					sizeRecords.add(historicalRecord);
					break;
				case 5:
					definitionNightRecords.add(historicalRecord);
					break;
				case 6:
					brandRecords.add(historicalRecord);
					break;
				default:
					break;
			}

		}
		Collections.sort(totalRecords);
		Collections.sort(caliberRecords);
		Collections.sort(HeightAndWeightRecords);
		Collections.sort(sizeRecords);
		Collections.sort(definitionNightRecords);
		Collections.sort(brandRecords);
		// All six keys are always present and match the type values, even when a list is empty.
		Map<Integer, List<HistoricalRecord>> map1 = new HashMap<Integer, List<HistoricalRecord>>();
		map1.put(1, totalRecords);
		map1.put(2, caliberRecords);
		map1.put(3, HeightAndWeightRecords);
		map1.put(4, sizeRecords);
		map1.put(5, definitionNightRecords);
		map1.put(6, brandRecords);
		return map1;
	}

	/**
	 * Removes one entry from the currently selected file; an id that is not present leaves the
	 * file unchanged.
	 */
	public static void delete(String id)
	{
		SharedPreferences preferences = AppModel.getInstance().getSharedPreferences(historyFileName, 0);
		SharedPreferences.Editor edit = preferences.edit();
		edit.remove(id);
		edit.commit();
	}

}
