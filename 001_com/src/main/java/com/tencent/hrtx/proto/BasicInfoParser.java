/*
 * Turns decoded protobuf bytes into a list of User objects, as the parseContent hook that
 * ParserBase.decodeAndParse runs after decryption and decompression. The list lives in a field. It
 * is cleared and rebuilt only when a message parses and its item count matches its declared
 * number; otherwise the previous list stays as it was. getUsers returns that same list object.
 */
package com.tencent.hrtx.proto;

import com.google.protobuf.InvalidProtocolBufferException;
import com.tencent.hrtx.data.User;

import java.util.ArrayList;
import java.util.List;

/**
 * class: BasicInfoParser.java, parses the user list out of the decrypted and ungzipped data.
 *
 */
public class BasicInfoParser extends ParserBase
{
    /**
     * Holds 2^32 as a long, so adding it to a negative int id gives the unsigned reading: -1
     * becomes 4294967295, and non-negative ids pass through unchanged.
     */
    private static final long MASK				= (long)Math.pow(2, 32);

    private List<User> users = new ArrayList<User>();
    
    @Override
    protected final void parseContent(byte[] contentByte)
    {
        if(contentByte != null){
            BasicInfo.UserListProto userListProto;
            try
            {
                userListProto = BasicInfo.UserListProto.parseFrom(contentByte);
            } catch (InvalidProtocolBufferException e)
            {
                e.printStackTrace();
                return;
            }
            if(userListProto != null){
                int count = userListProto.getUserItemCount();
                // A count mismatch skips the whole message without clearing, so callers keep
                // seeing the users from the last good message.
                if(count == userListProto.getNum()){
                    users.clear();
                    for(BasicInfo.UserListProto.UserInfoProto userInfoProto : userListProto.getUserItemList()){
                        
                        int id = userInfoProto.getUin();
                        String name = userInfoProto.getName();
                        String account = userInfoProto.getAccount();
                        int sex = userInfoProto.getGender();
                        String email = userInfoProto.getEmail();
                        String cellphone = userInfoProto.getMobile();
                        String position = userInfoProto.getJob();
                        int onlineStatus = userInfoProto.getTimestamp();
                        
                        // Department ids are widened by plain sign extension, unlike the user id,
                        // so a negative department id stays negative.
                        List<Integer> orgIDs = userInfoProto.getPidList();
                        List<Long> deptIDs = new ArrayList<Long>();
                        for(int tempID : orgIDs){
                            deptIDs.add((long)tempID);
                        }
                              
                        // negative ids are unsigned 32-bit values
                        User user = new User((id<0 ? (id + MASK) : id), 
                                name, sex, deptIDs, cellphone, "", email, position, onlineStatus, account);
                        
                        users.add(user);
                    }
                }
            }
        }

    }
    
    public final List<User> getUsers()
    {
        return users;
    }
}
