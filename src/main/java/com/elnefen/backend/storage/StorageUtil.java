/*
 * Static helpers for device storage. They check whether external storage is mounted, report free
 * and total space as short text, take the last segment of a URL, and rewrite media paths with
 * regular expressions. Each size getter multiplies the block count by the block size and passes
 * the bytes to formatSize. The external getters return null when storage is not mounted.
 */
package com.elnefen.backend.storage;

import android.os.Environment;
import android.os.StatFs;

import com.elnefen.core.Core;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StorageUtil
{
    private static String url;

    private static int pageNumber;

    public static boolean externalMemoryAvailable()
    {
        // Only the mounted state counts; read-only media or any other state gives false, which
        // makes the external getters return null.
        return android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
    }

    /**
     * Divides by 1024 at most twice, truncating each time, so the largest unit is MB: 5,000,000
     * bytes becomes 4882 KB, then 4, giving "4MB".
     */
    public static String formatSize(long size)
    {
        String suffix = null;

        // if the size is bigger than 1 KB
        if (size >= 1024)
        {
            // move from bytes to KB
            suffix = "KB";
            size /= 1024;

            // if we've reached a MB
            if (size >= 1024)
            {
                // move from KB to MB
                suffix = "MB";
                size /= 1024;
            }
        }

        StringBuilder resultBuffer = new StringBuilder(Long.toString(size));

        // add a comma for every three digits of the size
        int commaOffset = resultBuffer.length() - 3;
        // Commas go in from the right every three digits: "12345" gets one at offset 2, giving
        // "12,345", and "999" gets none.
        while (commaOffset > 0)
        {
            resultBuffer.insert(commaOffset, ',');
            commaOffset -= 3;
        }

        if (suffix != null)
        {
            resultBuffer.append(suffix);
        }

        return resultBuffer.toString();
    }

    public static String getAvailableExternalMemorySize()
    {
        if (externalMemoryAvailable())
        {
            File path = Core.context().getExternalFilesDir("");
            StatFs stat = new StatFs(path.getPath());
            // getBlockSize and getAvailableBlocks return int; widening each value to long before
            // multiplying keeps the byte count from overflowing int on large volumes.
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            return formatSize(availableBlocks * blockSize);
        }
        else
        {
            return null;
        }
    }

    /**
     * Unlike the external getters, this one has no mount check and never returns null.
     */
    public static String getAvailableInternalMemorySize()
    {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return formatSize(availableBlocks * blockSize);
    }

    public static String getNameFromUrl(String url)
    {
        // Returns the text after the last '/': "a/b/c.png" gives "c.png", a string with no slash
        // comes back whole since lastIndexOf gives -1, and a trailing slash gives an empty string.
        return url.substring(url.lastIndexOf('/') + 1);
    }

    public static String getTotalExternalMemorySize()
    {
        if (externalMemoryAvailable())
        {
            File path = Core.context().getExternalFilesDir("");
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            return formatSize(totalBlocks * blockSize);
        }
        else
        {
            return null;
        }
    }

    public static String getTotalInternalMemorySize()
    {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return formatSize(totalBlocks * blockSize);
    }

    /**
     * Regex.
     *
     * @param input string in format: .../media/4/media/...
     * @return the part after media/4/, or null if there is no match
     */
    public static String regexMedia(String input)
    {
        // Only a single digit may follow media/, then one or more slashes, and find takes the
        // leftmost match: "x/media/4/media/p.png" yields "media/p.png", while "media/12/p.png"
        // does not match and gives null.
        String pagePatternStr = "(media/\\d/+)(.+)";

        // create pattern
        Pattern patternPage = Pattern.compile(pagePatternStr);

        // match pattern
        Matcher match = patternPage.matcher(input);

        String[] output = new String[2];
        if (match.find())
        {
            output[0] = match.group(2); // test=media/page.png
        }

        return output[0];
    }

    /**
     * Regex.
     *
     * @param input       string in format: .../media/_sticky/id/resource_id.jpeg
     * @param pageNumber  pageNumber
     * @return media/_sticky/12/...
     */
    public static String regexPathFromSynchFileToCourseFile(String input, Integer pageNumber)
    {
        StringBuilder result = new StringBuilder();

        // Any "sticky" in the path, matched case-sensitively, selects the sticky branches; other
        // paths only lose their /media/N/ prefix.
        if (input.contains("sticky"))
        {
            String exams = "(media/_sticky/)(\\d+)(.+)";
            String lastExams = "(/media/\\d+)/(media/_sticky/)(\\d+)(/\\d*_\\d..+)";
            String[] temp = new String[3];

            // With a page number, the digits after media/_sticky/ are replaced by it:
            // "a/media/_sticky/7/3_1.jpeg" and 12 give "media/_sticky/12/3_1.jpeg". If the pattern
            // does not match, both unset parts are appended as the text "null".
            if (pageNumber != null)
            {

                // create pattern
                Pattern patternPage = Pattern.compile(exams);

                // match pattern
                Matcher match = patternPage.matcher(input);

                if (match.find())
                {
                    temp[0] = match.group(1);
                    temp[1] = match.group(3);
                }
                result.append(temp[0]).append(Integer.toString(pageNumber)).append(temp[1]);
            }
            else
            {
                // create pattern
                Pattern patternPage = Pattern.compile(lastExams);

                // match pattern
                Matcher match = patternPage.matcher(input);

                // Without a page number, the leading /media/N is dropped and the sticky id is
                // kept: "/media/4/media/_sticky/9/3_1.jpeg" gives "media/_sticky/9/3_1.jpeg".
                if (match.find())
                {
                    temp[0] = match.group(2);
                    temp[1] = match.group(4);
                    temp[2] = match.group(3);
                }
                result.append(temp[0]).append(temp[2]).append(temp[1]);
            }

        }
        else
        {
            // Requires a slash before media, unlike regexPathLogo, and returns null straight away
            // when nothing matches.
            String pagePatternStr = "(/media/\\d+/)(.+)";

            // create pattern
            Pattern patternPage = Pattern.compile(pagePatternStr);

            // match pattern
            Matcher match = patternPage.matcher(input);

            String[] output = new String[2];
            if (match.find())
            {
                output[0] = match.group(2); // test=media/page.png
            }
            return output[0];
        }
        return result.toString();
    }

    /**
     * Regex.
     *
     * @param input       string in format: .../media/_sticky/id/resource_id.jpeg
     * @param pageNumber  pageNumber
     * @return media/_sticky/12/...
     */
    public static String regexPathFromSynchFileToCourseFileNote(String input, int pageNumber)
    {
        StringBuilder res = new StringBuilder();

        // Performs the same rewrite as the page-number branch above, but pageNumber is an int
        // here, so a replacement number is always supplied.
        String exams = "(media/_sticky/)(\\d+)(.+)";


        // create pattern
        Pattern patternPage = Pattern.compile(exams);

        // match pattern
        Matcher match = patternPage.matcher(input);

        String[] parsed = new String[2];

        if (match.find())
        {
            parsed[0] = match.group(1);
            parsed[1] = match.group(3);
        }

        res.append(parsed[0]).append(pageNumber).append(parsed[1]);

        return res.toString();
    }

    /**
     * Regex.
     *
     * @param input string in format: .../media/4/media/...
     * @return the part after media/4/, or null if there is no match
     */
    public static String regexPathLogo(String input)
    {
        // Accepts any number of digits after media/, so "x/media/12/logo.png" yields "logo.png";
        // returns null when nothing matches.
        String pagePatternStr = "(media/\\d+/)(.+)";

        // create pattern
        Pattern patternPage = Pattern.compile(pagePatternStr);

        // match pattern
        Matcher match = patternPage.matcher(input);

        String[] output = new String[2];
        if (match.find())
        {
            output[0] = match.group(2); // test=media/page.png
        }

        return output[0];
    }
}
