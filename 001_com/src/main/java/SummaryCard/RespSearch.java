/*
 * Encodes the record list under tag 0, and decoding requires that tag.
 */
package SummaryCard;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The answer to a friend search: the people it found. A search result screen gets it as bytes
 * (toByteArray) and reads it back with readFrom.
 */
public final class RespSearch extends JceStruct
{
    /**
     * A one-element sample for decoding: its default SearchInfo is the prototype for each record,
     * and it is shared by every readFrom, so it must stay unchanged.
     */
    private static final ArrayList<SearchInfo> SAMPLE = new ArrayList<SearchInfo>(Collections.singletonList(new SearchInfo()));

    public ArrayList<SearchInfo> vRecords = new ArrayList<SearchInfo>();

    @Override
    public void writeTo(JceOutputStream out)
    {
        out.write(vRecords, 0);
    }

    @Override
    public void readFrom(JceInputStream in)
    {
        vRecords = in.read(SAMPLE, 0, true);
    }
}
