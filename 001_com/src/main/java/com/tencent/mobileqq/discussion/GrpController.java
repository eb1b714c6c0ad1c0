/*
 * Handles group-service replies by matching their command string and manages one temporary message
 * table. A message can be saved into the table named from TEMP_GRP_NAME, which first clears any
 * rows already there. When a management reply with mngType 0x06 arrives, moveTempMessages copies
 * those rows under the group named by the reply's grpId, empties the table and posts a delayed
 * message to handler. grpIdList holds state shared between replies, and loadGrpIds reads group IDs
 * from stored GrpInfo entities.
 */
package com.tencent.mobileqq.discussion;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;

import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.app.SQLiteDatabase;
import com.tencent.mobileqq.data.GrpInfo;
import com.tencent.mobileqq.service.MobileQQService;
import com.tencent.mobileqq.service.message.storage.StorageMessage;
import com.tencent.mobileqq.service.storageutil.Storageable;
import com.tencent.mobileqq.transfile.TransfileUtile;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.util.QLog;

import java.util.ArrayList;
import java.util.List;

public class GrpController{
    public static short PROTOCOL_VER = 1;
    
    /**
     * Replaced whenever a group-list reply carries extras; getLongArray yields null when the key
     * is absent, so this can become null again.
     */
    long[] grpIdList = null;
    
    QQAppInterface app;
    String tag = "";
    private static final String TEMP_GRP_NAME = "grpTemp";
    long seqBase = 5665107549168022188L;
    int seq = 0;
    
    /**
     * Receives message 1000 after a 200 ms delay whenever temp messages are moved, so setHandler
     * must run before any 0x06 management reply is handled.
     */
    Handler handler;
    
    private String getTag(){
        return tag;
    }
    
    private void setTag(String tag){
        this.tag = tag;
    }
    
    public GrpController(QQAppInterface app){
        this.app = app;
    }
    
    private void setHandler(Handler tHandler){
        handler = tHandler;
    }
    
    /**
     * Writes the same temp record as saveGrpTempMessage but does not return the insert result.
     */
    private void storeTempData(String msg){
        SQLiteDatabase db = app.a_26();
        String tableName = StorageMessage.getDBTableName(TEMP_GRP_NAME, 2000);
        if(tableExists(tableName) && db != null){
            db.a("delete from "+tableName);
        }
        // Whole seconds since the epoch, cast to int, feed both the time field and the two time
        // setters.
        int currTime = (int)(System.currentTimeMillis() / 1000);
        String content = TransfileUtile.makeTransFileProtocolData(msg, 0, 4, true);
        StorageMessage sm = new StorageMessage();
        sm.recordInfo.uin = app.a();
        sm.recordInfo.grpName = TEMP_GRP_NAME;
        sm.recordInfo.peerUin = app.a();
        sm.recordInfo.content = content;
        sm.recordInfo.time = currTime;
        sm.recordInfo.isRead = false;
        sm.recordInfo.isRecent = true;
        sm.recordInfo.setTime(currTime);
        sm.recordInfo.setLastTime(currTime);
        sm.recordInfo.type = 2000;
        sm.recordInfo.msgType = 4;
        sm.createTable(db);
        sm.insert(db);
    }
            
    /**
     * Each call advances this controller's seq and the static MobileQQService.seq by one.
     */
    private void bumpSeq(){
        long base = seqBase;
        String.valueOf(seq++);
        MobileQQService.seq++;
    }
    
    private static void registerPush(){
    }
    
    private static void getGrpList(){
    }
    
    private static void getGrpInfo(){
    }
    
   private static void getGrpArch(){
    }
     
   private static void getGrpAlterInfo(){
   }
     
   private static void getGrpDiff(){
    }
   
   private static void createGrp(){
    }

   private static void addMember(){
   }

   private static void changeMemberNature(){
   }

   private static void quiteGrp(){
   }

   private static void setGrpData(){
   }
   
   private static void setGrpAlterInfo(){
   }

   private static void sendGrpMessage(){
       
   }
   
   private static void getGrpOffLineMessage(){
       
   }
    
   /**
    * Compares the command against each known string in turn; the only return is false, so callers
    * always get false whatever branch runs.
    */
   private boolean handleServiceMsg(FromServiceMsg msg){
       if(msg.getServiceCmd().equals("QQMGroupSvc.PushReg")){
           
       }else if(msg.getServiceCmd().equals("QQMGroupSvc.Push")){
           app.m();
           // The push branch reads msgType and mngType from extraData, but only msgType is logged.
           short msgType = msg.extraData.getShort("msgType");
           short mngType = msg.extraData.getShort("mngType");
           QLog.i("grp", "grpController push notify msgType："+msgType);
       }else if(msg.getServiceCmd().equals("QQMGroupSvc.ReqGetGrpOffLMsg")){
           app.m();
           QLog.i("grp", "offline msg notify");
       }else if(msg.getServiceCmd().equals("QQMGroupSvc.ReqMngGrp")){
           String grpId = msg.extraData.getString("grpId");
           short mngType = msg.extraData.getShort("mngType");
           QLog.i("grp", "grpController: grpId: " + grpId + " mngType:"+mngType);
           // Only mngType 0x06 acts: the temp rows are re-filed under the group named by grpId,
           // and every other value falls through.
           switch(mngType){
               case 0x06:
                   moveTempMessages(grpId, TEMP_GRP_NAME);
                   break;
               default:
                   break;
           }
       }else if(msg.getServiceCmd().equals("QQMGroupSvc.ReqGetGrpList")){
           Bundle extra = msg.extraData;
           if(msg.extraData != null){
               grpIdList = extra.getLongArray("grpIdList");
           }
           if(grpIdList != null){
           }
       }else if(msg.getServiceCmd().equals("QQMGroupSvc.ReqGetBatchGrpData")){
           Bundle extra = msg.extraData;
           if(extra != null){
               int dataEndSeq = extra.getInt("dataEndSeq");
               int dataTotalNum = extra.getInt("dataTotalNum");
               QLog.i("grp", "grpController get grp data dataEndSeq:" + dataEndSeq 
                       +" dataEndSeq:"+dataTotalNum);
               // For example, dataEndSeq 3 with dataTotalNum 10 takes the first branch, while 10
               // and 10 take the else branch.
               if(dataEndSeq < dataTotalNum ){
                   if(grpIdList != null){
                   }

               }else{
                   
               }
               
           }
       }else if(msg.getServiceCmd().equals("QQMGroupSvc.ReqGetGrpMemberArch")){
           Bundle extra = msg.extraData;
           if(extra != null){
               long grpId = extra.getLong("grpId");
               // One is added before logging, so a received 4 is logged as 5.
               int archEndSeq = extra.getInt("archEndSeq") + 1;
               int archTotalNum = extra.getInt("archTotalNum");
               QLog.i("grp", "grpController get grp arch archEndSeq:" + archEndSeq 
                       +" archTotalNum:"+archTotalNum);
           }
       }else if(msg.getServiceCmd().equals("QQMGroupSvc.ReqGetGrpAlterInfo")){
           Bundle extra = msg.extraData;
           // The same plus one decides the check below: a received 9 with total 10 gives 10, which
           // is not below 10, so the else branch runs.
           int alterEndSeq = extra.getInt("alterEndSeq") + 1;
           int alterTotalNum = extra.getInt("alterTotalNum");
           boolean listStampDiff = extra.getBoolean("alterListStamp");
           boolean listDataDiff = extra.getBoolean("alterDataStamp");
           long[] updateInfo = extra.getLongArray("msgNumList");
           long[] queryGrpIdList = extra.getLongArray("grpIdList");
           QLog.i("grp", "grpController get grp alter listStampDiff: " +  listStampDiff
                   +"listDataDiff: "+listDataDiff
                   );
           if(alterEndSeq < alterTotalNum){
           }else{
               // loadGrpIds is called only when alterListStamp is false, alterDataStamp is true
               // and the reply carried no grpIdList.
               if(!listStampDiff && listDataDiff){
                   if(queryGrpIdList == null){
                       loadGrpIds();
                   }
               }
           }
       }else if(msg.getServiceCmd().equals("QQMGroupSvc.ReqGetGrpDiff")){
           Bundle extra = msg.extraData;
           long[] diffGrpIdList = extra.getLongArray("grpIdList");
           // A missing or empty grpIdList falls back to loadGrpIds.
           if(diffGrpIdList != null && diffGrpIdList.length != 0){
           }else{
               loadGrpIds();
           }
       }
       return false;
       
    }
    
    /**
     * Fetches every GrpInfo entity with no selection and converts each grpID with Long.valueOf
     * into an array in list order. A null query result gives null, and an empty list gives an
     * empty array.
     */
    private long[] loadGrpIds(){
        long[] res = null;
        List grpInfos = app.a(app.a()).createEntityManager().a(GrpInfo.class, null, null, null, null);
        if(grpInfos == null){
            
        }else{
            res = new long[grpInfos.size()];
            for(int i = 0; i< grpInfos.size(); i++){
                res[i] = Long.valueOf(((GrpInfo)grpInfos.get(i)).grpID);
            }
        }
        return res;
    }
    
    /**
     * Clears the temp table when it already exists, then stores msg, wrapped by
     * makeTransFileProtocolData, as one unread recent record with type 2000 and msgType 4. The
     * same value from app.a() fills both uin and peerUin. The result of insert is returned.
     */
    private long saveGrpTempMessage(String msg){
        SQLiteDatabase database = app.a_26();
        String tableName = StorageMessage.getDBTableName(TEMP_GRP_NAME, 2000);
        if(tableExists(tableName) && database != null){
            database.a("delete from "+tableName);
        }
        int currTime = (int)(System.currentTimeMillis() / 1000);
        String content = TransfileUtile.makeTransFileProtocolData(msg, 0, 4, true);
        StorageMessage sm = new StorageMessage();
        sm.recordInfo.uin = app.a();
        sm.recordInfo.grpName = TEMP_GRP_NAME;
        sm.recordInfo.peerUin = app.a();
        sm.recordInfo.content = content;
        sm.recordInfo.time = currTime;
        sm.recordInfo.isRead = false;
        sm.recordInfo.isRecent = true;
        sm.recordInfo.setTime(currTime);
        sm.recordInfo.setLastTime(currTime);
        sm.recordInfo.type = 2000;
        sm.recordInfo.msgType = 4;
        sm.createTable(database);
        return sm.insert(database);
    }
    
    /**
     * Makes sure item's table exists, queries tableName with the given where and orderBy, and
     * turns each row into an object through item.fromCursor. Any exception is swallowed, so the
     * caller gets an empty or partial list, never null.
     */
    private List<Storageable> queryStorageables(Storageable item,String tableName, 
            String where,String orderBy){
        SQLiteDatabase db = this.app.a_25(this.app.a());
        item.createTable(db);
        Cursor cursor = null;
        List<Storageable> datas = new ArrayList<Storageable>();
        try {
            cursor = db.a(tableName, null, where, null, orderBy, null);
            // The count check stops the do-while from reading a row when the cursor is empty.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                   Storageable data =  item.fromCursor(cursor);
                   datas.add(data);
                }while(cursor.moveToNext());
            }
        } catch (Exception ee) {
        } finally {
            if (cursor != null) {
                // The cursor is closed in finally, so it is released on the exception path as
                // well.
                cursor.close();
            }
        }
        return datas;
    }
    
    private void moveTempMessages(String grpName, String tempGrpName){
        SQLiteDatabase database = app.a_26();
        if(database != null){
            StorageMessage tmpSM = new StorageMessage();
            String tableName = StorageMessage.getDBTableName(tempGrpName, 2000);
            List<Storageable> result = queryStorageables(tmpSM, tableName,"", "");
            if(result != null){
                // Only grpName is changed on each copied row before it is inserted, so every other
                // field keeps its stored value.
                for(StorageMessage tmp : (List<StorageMessage>)(List)result){
                    StorageMessage sm = tmp;
                    sm.recordInfo.grpName = grpName;
                    long ret = sm.insert(database);
                }
                // The temp table is cleared only after every row has been written under the new
                // group name.
                database.a("delete from "+tableName);
            }
            // This message is posted even when no temp rows were found, as long as the database
            // was available.
            handler.sendEmptyMessageDelayed(1000, 200);
        }
    }
    /**
     * Passes sqlite_master and a type/name selection with the trimmed name to db.b, and treats a
     * count above zero as present. A null name, a null database or any exception gives false.
     */
    private boolean tableExists(String table) {
        boolean res = false;
        if(table != null){
            SQLiteDatabase db = app.b_5();
            if(db != null){
                try {
                    int count = db.b("Sqlite_master", "type =? and name =?",
                            new String[]{"table", table.trim()});
                    res = count > 0;
                } catch (Exception e){
                    res = false;
                }
            }
        }
        return res;
    }
}
