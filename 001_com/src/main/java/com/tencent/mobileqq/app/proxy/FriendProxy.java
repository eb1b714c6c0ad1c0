/*
 * Keeps an in-memory cache of display names for friends, troops, discussions and troop members,
 * fills misses from the database through EntityManager queries and writes some changes back. All
 * names share nickCache under three key forms: a plain uin, a uin followed by "&1" or "&3000" for
 * troop and discussion names, and "memberUin&troopUin" for troop members. Read methods such as
 * getNickName and getDisplayName check the cache first, then load and store on a miss, so a second
 * call returns the cached value without a query. Troop codes are mapped to troop uins through a
 * separate map, and preloadTroopNicks warms member names for recent troops.
 */
package com.tencent.mobileqq.app.proxy;

import android.text.TextUtils;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.hrtx.model.CollegueManager;
import com.tencent.mobileqq.app.AppConstants;
import com.tencent.mobileqq.app.FriendsManagerImp;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.data.DiscussionInfo;
import com.tencent.mobileqq.data.Friends;
import com.tencent.mobileqq.data.RecentUser;
import com.tencent.mobileqq.data.TroopInfo;
import com.tencent.mobileqq.data.TroopMemberInfo;
import com.tencent.mobileqq.persistence.EntityManager;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 作用：负责联系人 ，群成员 缓存
 */
public class  FriendProxy extends BaseProxy {

    private String tag = "FriendInfoProxy";

    /**
     * Holds every cached name under the key forms described above, so a friend uin and a troop
     * member key live side by side in one map.
     */
    private ConcurrentHashMap<String,String> nickCache=new ConcurrentHashMap<String,String>();
    /**
     * Used as the row limit when preloadTroopNicks reads recent conversations; nothing here bounds
     * the cache to this size.
     */
    private static final int MAX_NICK_POOL_SIZE = 50;

    /**
     * Caches troop code to troop uin, but only for codes that were found in TroopInfo.
     */
    private HashMap<String, String> troopUinByCode = new HashMap<String, String>();

    public FriendProxy(QQAppInterface app, ProxyManager proxyManager) {
        super(app, proxyManager);
    }
    
    /**
     * Stores nick for sb and returns true only when the cached value was absent or different, so
     * callers can skip work when nothing changed. A null nick returns false without touching the
     * cache.
     */
    public final boolean updateNickName(String sb, int nameType, String nick) {
    	boolean b = false;
    	if(nick == null){
    		return b;
    	}
    	// 群(1)和讨论组(3000)的缓存key带上类型后缀
    	String name = nameType != 3000
    	&& nameType != 1 ? sb : sb+"&"+nameType;
        // Example: sb "10001" with type 0 is keyed as "10001", and with type 1 as "10001&1". Only
        // a plain key equal to the logged-in uin also writes the nick into the application
        // properties, keyed by the nickName property name plus sb.
        if (name!= null && name.equals(app.getCurrentAccountUin())) {
        	app.getApplication().setProperty(AppConstants.PropertiesKey.nickName.toString() + sb, nick);
        }
    	if (!nickCache.containsKey(name)) {
    		nickCache.put(name, nick);
    		b = true;
    	}else{
    		if (!nickCache.get(name).equals(nick)) {
    			nickCache.put(name, nick);
    			b = true;
    		}
    	}
    	return b;
    }
    
    /**
     * Deletes the friend through the friend manager and removes its type 0 recent-conversation
     * entry if one exists. Then it drops the plain-uin cache entry, while troop-member keys for
     * the same uin stay cached.
     */
    public final void deleteFriend(String uin) {
    	FriendsManagerImp friendManager = (FriendsManagerImp)app.getManager("FRIEND_MANAGER");
    	friendManager.deleteFriend(uin);
    	EntityManager menMgr = app.getEntityManagerFactory().createEntityManager();
    	RecentUser recentUser = friendManager.findRecentUser(uin, 0);
        if (recentUser != null) {
        	friendManager.removeRecentUser(recentUser);    			
	    }
        menMgr.close();
    	if (nickCache.containsKey(uin)) {
    		nickCache.remove(uin);
    	}
    }

    /**
     * Resolves a name by its type and always stores a result. Type 3000 reads
     * DiscussionInfo.discussionName, type 1 reads TroopInfo.troopname, and any other type reads
     * the Friends remark, then the name. When no row or only empty fields are found, the input
     * itself is cached, so a later getNickName call returns the uin without querying again.
     */
    private void loadDisplayName(String name,int nameType){
    	EntityManager entMgr = app.getEntityManagerFactory().createEntityManager();
        String newName = name;
        String key = (nameType!=3000 && nameType!= 1)?name:(name+"&"+nameType);
        switch(nameType){
        case 3000:
            DiscussionInfo disInfo = (DiscussionInfo)entMgr.find(DiscussionInfo.class, newName);
            if(disInfo!=null){
                if(disInfo.discussionName != null && !"".equals(disInfo.discussionName)){
                    name = disInfo.discussionName;//在实体类后面的属性即是data类中的属性
                }
            }
            break;
        case 1:
            TroopInfo tI = (TroopInfo)entMgr.find(TroopInfo.class, name);
            if (tI != null) {
                if (tI.troopname != null && !"".equals(tI.troopname)) {
                    name = tI.troopname;
                }
            }
        		break;
        	default:
        		Friends friend = (Friends)entMgr.find(Friends.class, name);
        		if (friend != null) {
    	            if (friend.remark!=null&&!"".equals(friend.remark)) {
			            name = friend.remark;
                	}else if (friend.name != null&&!"".equals(friend.name)) {
                		name = friend.name;
                	}
        		}
        		break;
        	}

            nickCache.put(key, name);
            entMgr.close();
     }

    /**
     * Returns "" for a null name. Otherwise it serves the cache, or on a miss runs loadDisplayName
     * and reads back the value stored under the same key.
     */
    public final String getNickName(String name, int nameType) {
    	if (name == null) {
    		return "";
    	}
    	String key = (nameType!=3000 && nameType!= 1)?name:(name+"&"+nameType);
        String nickName = "";
        if (nickCache == null) {
            return nickName;
        }
        if (key != null) {
            if (nickCache.containsKey(key)) {
                nickName = nickCache.get(key);
            } else {
                loadDisplayName(name,nameType);
                nickName = nickCache.get(key);
            }
        }
        return nickName;
    }


    /**
     * Caches a troop member's nick under "memberUin&troopUin" and substitutes memberUin when the
     * nick is null or empty. Returns false only when the cached value already equals the new one;
     * e.g. caching "Ann" twice returns true, then false.
     */
    public final boolean updateTroopNick(String memberUin, String troopUin, String troopNick) {
        String key = memberUin + "&" + troopUin;
        if (troopNick == null || "".equals(troopNick)) {
            troopNick = memberUin;
        }
        boolean isReallyChanged = true;
        if (nickCache.containsKey(key)) {
        	if(nickCache.get(key).equals(troopNick)){
        		isReallyChanged = false;
        	}else{
        		nickCache.put(key, troopNick);
        	}
        }else{
        	nickCache.put(key, troopNick);
        }
        return isReallyChanged;
    }


    /**
    * 保存或更新群成员名称 
    */
    public final void saveTroopMemberNick(String memberuin, String troopuin,
    		String troopnick) {
    	// The database is touched only when the cached nick changed, so a repeat call with the
    	// same nick costs no query.
    	if(updateTroopNick( memberuin,  troopuin,troopnick)){
    		EntityManager menMgr = app.getEntityManagerFactory().createEntityManager();
    		
    		TroopMemberInfo troopMemberInfo = null;
	    	List<TroopMemberInfo> troopMemberInfos = (List<TroopMemberInfo>) menMgr.query(TroopMemberInfo.class, "troopuin=? and memberuin=?", new String[]{troopuin, memberuin}, null, null);
    	    if (troopMemberInfos != null && troopMemberInfos.size() > 0) {
	    		troopMemberInfo = troopMemberInfos.get(0); 
		    }
	    	    
		    // When troopnick is non-null, a new row with troop uin, member uin and nick is
		    // persisted if no row matched or the matched row already has a troopnick. A matched
		    // row whose troopnick is null is left unchanged.
		    if ((troopMemberInfo == null || troopMemberInfo.troopnick!=null) && troopnick != null) {
    			troopMemberInfo = new TroopMemberInfo();
	    		troopMemberInfo.troopuin = troopuin;
    		 	troopMemberInfo.memberuin = memberuin;
	    		troopMemberInfo.troopnick = troopnick;
		    	menMgr.persist(troopMemberInfo);
    		 }	
	    	menMgr.close();
    	}
	}

    /**
     * 如果昵称为空，则适用好友昵称，联系人的群成员昵称
     */
	public final void setTroopMemberNick(String memberuin, String troopuin,
			String troopnick,String friendnick) {
        //---------------------------------------------更新缓存
		//更新缓存的key值，如果有群昵称则用群昵称，否则用好友昵称，也就是优先群昵称
		String key = (troopnick != null && troopnick.length() > 0)?troopnick:friendnick;
    	// Prefers a non-empty troop nick and falls back to the friend nick. If that is empty too,
    	// updateTroopNick caches memberuin instead.
    	updateTroopNick( memberuin,  troopuin,key);

    	//更新BD
		EntityManager menMgr = app.getEntityManagerFactory().createEntityManager();
		TroopMemberInfo troopMemberInfo = null;
    	List<TroopMemberInfo> troopMemberInfos = (List<TroopMemberInfo>) menMgr.query(TroopMemberInfo.class, "troopuin=? and memberuin=?", new String[]{troopuin, memberuin}, null, null);
	    if (troopMemberInfos != null && troopMemberInfos.size() > 0) {
    		troopMemberInfo = troopMemberInfos.get(0); 
	    }
	    
	    // Only an existing row is updated, and nothing is inserted when the member has no row.
	    // Nulls become "" before the comparison, so a stored null compared with a passed null
	    // still counts as a change and is rewritten as an empty string.
	    if (troopMemberInfo != null) {
	    	if (troopnick == null)
	    		troopnick = "";
	    	if (friendnick == null)
	    		friendnick = "";
	    	if (!troopnick.equals(troopMemberInfo.troopnick) || !friendnick.equals(troopMemberInfo.friendnick)) {
	    		troopMemberInfo.troopnick = troopnick;
	    		troopMemberInfo.friendnick = friendnick;
	    		menMgr.update(troopMemberInfo);
	    	}
	    }
    	menMgr.close();
	}

    /**
     * Caches a nick for every stored member of one troop. The order of preference is a non-empty
     * troopnick, then the friend's name when that Friends row has isRemark equal to 1 and a
     * non-empty name, then a non-empty friendnick, then the member uin.
     */
    private void cacheTroopNicks(String troopuin, EntityManager em) 
    {
        String tempSql = "troopuin=?";
        List troopMembers = em.query(TroopMemberInfo.class, tempSql, new String[]{troopuin}, null, null);

	    if (troopMembers != null) {
	    	for (int i=0;i<troopMembers.size();i++) {
	    		TroopMemberInfo troopMemberInfo = (TroopMemberInfo)troopMembers.get(i);
	    		
	    		if (troopMemberInfo != null) {
	    			String nick;
	    			if (troopMemberInfo.troopnick != null && troopMemberInfo.troopnick.length() != 0) {
	    				nick = troopMemberInfo.troopnick;
		    		}
	    			else {
	    				Friends friend = (Friends) em.find(Friends.class,troopMemberInfo.memberuin);
	    	            if (friend != null && friend.isRemark==1 && !"".equals(friend.name)) {
	    	    			nick = friend.name;
	    	            }else if (troopMemberInfo.friendnick != null && !"".equals(troopMemberInfo.friendnick)) {
	    	    			nick = troopMemberInfo.friendnick;
		    		 	}else {
		    		 		nick =  troopMemberInfo.memberuin;
		    		 	}
	    			}
	    			String key = troopMemberInfo.memberuin + "&" + troopuin;
	    			nickCache.put(key, nick);
	    		}
	    	}
		}
	}


    /* load troop's member name into the cache.
     */
    private void loadMemberNick(String memberuin, String troopuin, EntityManager em) {
        // Follows the same lookup as getDisplayName but only writes the cache: troopnick first,
        // then friendnick, then the uin itself.
        String key = memberuin + "&" + troopuin;
        String nick = memberuin;
        String tempSql = "troopuin=? and memberuin=?";
        List troopMemberInfos = em.query(TroopMemberInfo.class, tempSql, new String[]{troopuin, memberuin}, null, null);
        TroopMemberInfo troopMemberInfo = null;
        if (troopMemberInfos != null)
            troopMemberInfo = (TroopMemberInfo)troopMemberInfos.get(0);
        if (troopMemberInfo != null) {
            if (troopMemberInfo.troopnick != null && !"".equals(troopMemberInfo.troopnick)) {
                nick = troopMemberInfo.troopnick;
            }
            else if (troopMemberInfo.friendnick != null && !"".equals(troopMemberInfo.friendnick)) {
                nick = troopMemberInfo.friendnick;
            }
        }

        // A digits-only nick, such as the uin fallback, is passed to getCollegueName when the
        // colleague manager exists.
        if (TextUtils.isDigitsOnly(nick)) {
            CollegueManager collegueManager = BaseApplicationImpl.getCollegueManager();
            if (collegueManager != null) {
                nick = collegueManager.getCollegueName(nick);
            }
        }

        nickCache.put(key, nick);
    }

    /**
     * Maps the troop code to its uin first. An unknown code is returned unchanged instead of a
     * member name.
     */
    public final String getMemberNick(String memberUin, String troopNumber) {
        String troopUin = getTroopUin(troopNumber);
        return troopUin != null ? getDisplayName(memberUin, troopUin) : troopNumber;
    }


    /*
     * 通过 troopCode获得 troopUin
     *
     * @troopCode  群码
     */
    public final String getTroopUin(String troopCode) {
        // Misses are not remembered, so an unknown code queries TroopInfo on every call.
        if(!troopUinByCode.containsKey(troopCode)){
            EntityManager em = app.getEntityManagerFactory().createEntityManager();
            String tempSql = "troopcode=?";
            TroopInfo troopInfo = (TroopInfo) em.findBySelection(TroopInfo.class, tempSql, new String[]{troopCode});
            if (troopInfo == null) {
                em.close();
                return null;
            }
            troopUinByCode.put(troopInfo.troopcode, troopInfo.troopuin);
            em.close();
        }

        return troopUinByCode.get(troopCode);
    }

    /*
     * 通过 troopUin 获得群成员的显示名
     *
     * @ troopUin  群编码
     */
    public final String getDisplayName(String memberUin, String troopUin) {
        // On a miss, builds the nick from the member's first TroopMemberInfo row (troopnick, then
        // friendnick, then memberUin) and passes a digits-only result through the colleague
        // manager. It caches that nick, and both paths return the cached value.
        String key = memberUin + "&" + troopUin;
        String nick = memberUin;
        if(!nickCache.containsKey(key)) {
            EntityManager em = app.getEntityManagerFactory().createEntityManager();
            String key1 = memberUin + "&" + troopUin;
            String tempSql = "troopuin=? and memberuin=?";
            List troopMemberInfos = em.query(TroopMemberInfo.class, tempSql, new String[]{troopUin, memberUin}, null, null);
            TroopMemberInfo troopMemberInfo = null;
            if (troopMemberInfos != null)
                troopMemberInfo = (TroopMemberInfo)troopMemberInfos.get(0);

            if (troopMemberInfo != null) {
                if (troopMemberInfo.troopnick != null && !"".equals(troopMemberInfo.troopnick)) {
                    nick = troopMemberInfo.troopnick;
                }
                else if (troopMemberInfo.friendnick != null && !"".equals(troopMemberInfo.friendnick)) {
                    nick = troopMemberInfo.friendnick;
                }
            }
            if (TextUtils.isDigitsOnly(nick)) {
                CollegueManager collegueManager = BaseApplicationImpl.getCollegueManager();
                if (collegueManager != null) {
                    nick = collegueManager.getCollegueName(nick);
                }
            }
            nickCache.put(key1, nick);
            em.close();
        }
        return nickCache.get(key);
    }


    /*
     * 预加载最近会话中群的成员昵称
     */
    @Override
    public final void preloadTroopNicks() {
        EntityManager em = app.getEntityManagerFactory().createEntityManager();

        System.currentTimeMillis();

        // Reads at most MAX_NICK_POOL_SIZE recent conversations, newest message first, and caches
        // member nicks for each one of type 1.
        List<RecentUser> troopRecents = em.query(RecentUser.class,
                null,
                null,
                "lastmsgtime desc",
                String.valueOf(MAX_NICK_POOL_SIZE));
        if (troopRecents != null) {
            try {
                for (int i = 0; i < troopRecents.size(); ++i) {
                    RecentUser u = troopRecents.get(i);
                    if(u.type==1){

                        cacheTroopNicks(u.uin, em);

                        // Blocks the calling thread for 100 ms after each troop, so 50 troop
                        // conversations add five seconds.
                        Thread.sleep(100);
                    }
                }
            } catch (Exception ex) {
                // Any failure ends the loop early. The entity manager is still closed, because the
                // close comes after the catch.
                ex.printStackTrace();
            }
            em.close();
        }
    }

    /**
     * ~~ 清空缓存
     */
    @Override
    protected final void clearCache() {
        // Empties only nickCache; troopUinByCode keeps its entries.
        if (nickCache != null) {
            nickCache.clear();
        }
    };
}
