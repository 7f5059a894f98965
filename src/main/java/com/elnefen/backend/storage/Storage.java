package com.elnefen.backend.storage;

import com.elnefen.backend.backgroundServices.courseFetching.components.io.Path;
import com.elnefen.core.Core;
import com.elnefen.model.course.CourseDao;
import com.elnefen.model.course.CourseEntity;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Tracks course files on disk by course id; defPath is static but set only when an instance is
 * built.
 */
public class Storage
{
    // map storing database courseId - android course path pairs
    public HashMap<Integer, String> filesPath;

    /**
     * Stays null until the first Storage is constructed, so createDefPath before then yields a
     * path starting with "null".
     */
    private static String defPath;

    public Storage()
    {
        filesPath = new HashMap<>();

        defPath = Core.context().getExternalFilesDir("courses").getPath() + "/";
    }

    /**
     * A course's own non-empty path wins; otherwise the file goes under the shared courses folder
     * named by its guid.
     */
    public static String createDefPath(CourseEntity entity)
    {
        if (entity.getPath() != null && !entity.getPath().isEmpty())
        {
            return entity.getPath();
        }
        else
        {
            return defPath + entity.getGuid();
        }
    }

    public static String getDefPath()
    {
        return defPath;
    }

    /**
     * Directory and file errors are printed and swallowed, so the id is mapped to its path even if
     * creation failed.
     */
    public void add(CourseEntity entity)
    {
        // create path if it does not exist
        try
        {
            // Strips everything from the last slash, leaving the parent folder; a path without a
            // slash throws here.
            Path.createDirectory(entity.getPath().substring(0,entity.getPath().lastIndexOf("/")));
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        // create file
        try
        {
            // Opening in "rw" mode creates an empty file when missing and leaves an existing one
            // unchanged.
            new RandomAccessFile(entity.getPath(), "rw").close();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        filesPath.put(entity.getId(), entity.getPath());
    }

    public String getFilePath(int courseId)
    {
        return filesPath.get(courseId);
    }

    public long getSize(RandomAccessFile file)
    {
        long res = 0;

        try
        {
            res = file.length();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        return res;
    }

    /**
     * Registers every stored course, creating any missing files, and returns the same list.
     */
    public List<CourseEntity> loadFromDb()
    {
        LinkedList<CourseEntity> courses = new CourseDao().select();
        if (!courses.isEmpty()) // load all courses from db
        {
            for (CourseEntity course : courses)
            {
                add(course);
            }
        }
        return courses;
    }

    /**
     * Move cursor to specified offset and read length bytes to byte array.
     *
     * @param offset offset in byte containing data to read
     * @param length length of data to read
     * @return byte array of size length, copying data at offset.
     * @throws IOException when the file ends before offset + length or can't be read
     */
    public byte[] readToByte(RandomAccessFile file, long offset, int length) throws IOException
    {
        byte[] copy = new byte[length];

        try
        {
            file.seek(offset);
            file.readFully(copy, 0, length);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            throw e;
        }

        return copy;
    }

    /**
     * Truncates or extends the file to limit bytes.
     */
    public void setLength(RandomAccessFile file, int limit)
    {
        try
        {
            // set cursor to first byte in file
            file.seek(0);

            // set file size
            file.setLength(limit);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}
