/*
 * Turns decoded protobuf bytes into Organization objects, as the parseContent hook that ParserBase
 * runs after decryption and decompression. Each department's id, name, the value from getPid and
 * the value from getTimedepts are kept, and its uids and oids lists are copied into long lists.
 * The list field is cleared and refilled only for a message that parses and whose item count
 * equals its declared number, so a bad message leaves the earlier list in place.
 */
package com.tencent.hrtx.proto;

import com.google.protobuf.InvalidProtocolBufferException;
import com.tencent.hrtx.data.Organization;

import java.util.ArrayList;
import java.util.List;

/**
 * class: DeptInfoParser.java, parses the department list out of the decrypted and ungzipped data.
 *
 */
public class DeptInfoParser extends ParserBase
{
    private List<Organization> organizations = new ArrayList<Organization>();
    private String tag = "DeptInfoParser";
    
    @Override
    protected final void parseContent(byte[] contentByte)
    {
        if(contentByte != null){
            DeptInfo.DeptListProto deptListProto;
            try
            {
                deptListProto = DeptInfo.DeptListProto.parseFrom(contentByte);
            } catch (InvalidProtocolBufferException e)
            {
                e.printStackTrace();
                return;
            }
            if(deptListProto != null){
                int count = deptListProto.getDeptItemCount();
                // If getNum disagrees with the number of items actually present, nothing is
                // cleared or added.
                if(count == deptListProto.getNum()){
                    organizations.clear();
                    for(DeptInfo.DeptListProto.DeptInfoProto deptInfoProto : deptListProto.getDeptItemList()){
                        int id = deptInfoProto.getId();
                        String name = deptInfoProto.getName(); 
                        int opid = deptInfoProto.getPid();
                        int onlineStatus = deptInfoProto.getTimedepts();
                        List<Integer> uids = deptInfoProto.getUidsList();
                        List<Integer> oids = deptInfoProto.getOidsList();
                        // Widening keeps the sign, so a negative id stays negative here; no
                        // unsigned adjustment is applied, unlike the user parser.
                        List<Long> uids1 = new ArrayList<Long>();
                        for(int tempID : uids){
                            uids1.add((long)tempID);
                        }
                        List<Long> oids1 = new ArrayList<Long>();
                        for(int tempID : oids){
                            oids1.add((long)tempID);
                        }
                              
                        Organization organization = new Organization(id, name, opid, onlineStatus, uids1, oids1);
                        organizations.add(organization);
                    }
                }
            }
        }
    }
    
    public final List<Organization> getOrganizations()
    {
        return organizations;
    }
}
