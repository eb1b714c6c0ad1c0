/*
 * Part of the stand-in back end (see BackEnd): its state, read from a text file of records, one a
 * line: a kind, then its fields separated by tabs. Lines starting with # are comments.
 */
package server;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class State
{
    private final List<String[]> records = new ArrayList<String[]>();

    public static State read(File file) throws IOException
    {
        State state = new State();
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8))
        {
            if (!line.isEmpty() && !line.startsWith("#"))
            {
                state.records.add(line.split("\t", -1));
            }
        }
        return state;
    }

    /**
     * The records of one kind, without the kind.
     */
    public synchronized List<String[]> all(String kind)
    {
        List<String[]> found = new ArrayList<String[]>();
        for (String[] record : records)
        {
            if (record[0].equals(kind))
            {
                String[] fields = new String[record.length - 1];
                System.arraycopy(record, 1, fields, 0, fields.length);
                found.add(fields);
            }
        }
        return found;
    }

    /**
     * The first record of the kind whose first field is the key, or null.
     */
    public synchronized String[] find(String kind, String key)
    {
        for (String[] fields : all(kind))
        {
            if (fields[0].equals(key))
            {
                return fields;
            }
        }
        return null;
    }

    /**
     * Removes the records of the kind whose first field is the key and returns them, without the
     * kind.
     */
    public synchronized List<String[]> take(String kind, String key)
    {
        List<String[]> taken = new ArrayList<String[]>();
        for (String[] fields : all(kind))
        {
            if (fields[0].equals(key))
            {
                taken.add(fields);
            }
        }
        remove(kind, key);
        return taken;
    }

    /**
     * Puts the fields in place of each record of the kind whose fields (without the kind) match.
     */
    public synchronized void replace(String kind, java.util.function.Predicate<String[]> match, String... fields)
    {
        for (int i = 0; i < records.size(); i++)
        {
            String[] record = records.get(i);
            if (record[0].equals(kind) && match.test(java.util.Arrays.copyOfRange(record, 1, record.length)))
            {
                String[] replaced = new String[fields.length + 1];
                replaced[0] = kind;
                System.arraycopy(fields, 0, replaced, 1, fields.length);
                records.set(i, replaced);
            }
        }
    }

    /**
     * Removes the records of the kind whose first fields are the given ones; false when there is
     * none.
     */
    public synchronized boolean remove(String kind, String... fields)
    {
        return records.removeIf(record -> record[0].equals(kind) && record.length > fields.length
                && java.util.Arrays.equals(record, 1, fields.length + 1, fields, 0, fields.length));
    }

    public synchronized void add(String kind, String... fields)
    {
        String[] record = new String[fields.length + 1];
        record[0] = kind;
        System.arraycopy(fields, 0, record, 1, fields.length);
        records.add(record);
    }
}
