/*
 * Chooses a row builder for each entry of a recent-style list, according to the list kind fixed at
 * construction. getSlotIndex sorts an entry by its runtime type, and Integer markers also by
 * value, into a role number. getBuilder maps that role to a builder created on first use and
 * cached in this factory, falls back to the blank builder, and hands the builder the current
 * adapter on every call. One builder instance therefore serves every row of its role. getSlotCount
 * gives how many roles the list kind defines.
 */
package com.tencent.mobileqq.activity.recent;

import com.tencent.biz.pubaccount.assistant.PubAccountAssistantEmptyItemBuilder;
import com.tencent.biz.pubaccount.assistant.PubAccountAssistantGuideBuilder;
import com.tencent.mobileqq.activity.recent.data.RecentMsgBoxItem;
import com.tencent.mobileqq.activity.recent.data.RecentUserBaseData;
import com.tencent.mobileqq.sharealbum.QZoneShareAlbumAssistantEducationBuilder;

public class RecentItemBuilderFactory {
    public static final String BLANK_VIEW_TAG = "RECENT_BLANK_VIEW";
    /**
     * Integer marker values that list entries can carry; getSlotIndex turns some of them, such as
     * 3, 5 and 8, into specific roles.
     */
    public static final int EXTRA_ITEM_0 = 0;
    public static final int EXTRA_ITEM_1 = 1;
    public static final int EXTRA_ITEM_3 = 3;
    public static final int EXTRA_ITEM_4 = 4;
    public static final int EXTRA_ITEM_5 = 5;
    public static final int EXTRA_ITEM_6 = 6;
    public static final int EXTRA_ITEM_7 = 7;
    public static final int EXTRA_ITEM_8 = 8;
    public static final int EXTRA_ITEM_9 = 9;
    public static final int EXTRA_ITEM_10 = 10;
    /**
     * Same value as EXTRA_ITEM_5; in a share-album factory an Integer 5 selects role 2, the
     * education builder, while in a troop-assistant factory it selects role 1.
     */
    public static final int SHARE_ALBUM_EDUCATION_ITEM = 5;
    /**
     * List kinds; each picks a slot array and a branch in getSlotIndex and getBuilder.
     */
    public static final int TYPE_RECENT = 0;
    public static final int TYPE_TROOP_ASSISTANT = 1;
    public static final int TYPE_SHARE_ALBUM_ASSISTANT = 2;
    public static final int TYPE_PUB_ACCOUNT_ASSISTANT = 3;
    public static final int TYPE_CALL = 4;
    public static final int TYPE_PUB_ACCOUNT_LIST = 5;
    /**
     * Each array is 0 to n-1, so slotIds[k] equals k and roles are plain indices; the length is
     * the role count from getSlotCount. Unknown kinds get the single role 0, which always maps to
     * the blank builder.
     */
    protected static final int[] DEFAULT_SLOT_IDS = new int[]{0};
    protected static final int[] RECENT_SLOT_IDS = new int[]{0, 1, 2};
    protected static final int[] TROOP_ASSISTANT_SLOT_IDS = new int[]{0, 1, 2, 3};
    protected static final int[] SHARE_ALBUM_SLOT_IDS = new int[]{0, 1, 2};
    protected static final int[] PUB_ACCOUNT_ASSISTANT_SLOT_IDS = new int[]{0, 1, 2, 3};
    protected static final int[] PUB_ACCOUNT_LIST_SLOT_IDS = new int[]{0, 1, 2};
    protected static final int[] CALL_SLOT_IDS = new int[]{0, 1, 2};
    /**
     * Role numbers per list kind; getBuilder compares roles with these values as literals, and
     * role 0 has no branch of its own, so it gets the blank builder.
     */
    protected static final int RECENT_VIEW_BLANK = 0;
    protected static final int RECENT_VIEW_EMPTY = 1;
    protected static final int RECENT_VIEW_DEFAULT = 2;
    protected static final int TROOP_VIEW_EMPTY = 1;
    protected static final int TROOP_VIEW_DEFAULT = 2;
    protected static final int TROOP_VIEW_EDUCATION = 3;
    protected static final int SHARE_ALBUM_VIEW_DEFAULT = 1;
    protected static final int SHARE_ALBUM_VIEW_EDUCATION = 2;
    protected static final int PUB_ACCOUNT_VIEW_EMPTY = 1;
    protected static final int PUB_ACCOUNT_VIEW_DEFAULT = 2;
    protected static final int PUB_ACCOUNT_VIEW_GUIDE = 3;
    protected static final int CALL_VIEW_EMPTY = 1;
    protected static final int CALL_VIEW_ITEM = 2;
    /**
     * Builders created on first use, one per role, and kept for the factory's lifetime.
     */
    protected PubAccountAssistantEmptyItemBuilder pubAccountEmptyBuilder;
    protected PubAccountAssistantGuideBuilder pubAccountGuideBuilder;
    protected RecentAdapter adapter;
    protected RecentBlankItemBuilder blankItemBuilder;
    protected RecentCallItemBuilder callItemBuilder;
    /**
     * Shared by several kinds; a share-album factory stores a QZoneShareAlbumDefaultItemBuilder
     * here instead.
     */
    protected RecentDefaultItemBuilder defaultItemBuilder;
    protected RecentEmptyItemBuilder emptyItemBuilder;
    protected int[] slotIds;
    protected int factoryType;
    protected TroopAssistantEducationBuilder troopEducationBuilder;
    protected TroopAssistantEmptyItemBuilder troopEmptyBuilder;
    protected QZoneShareAlbumAssistantEducationBuilder shareAlbumEducationBuilder;

    /**
     * Factory types outside 0 to 5 get DEFAULT_SLOT_IDS.
     */
    public RecentItemBuilderFactory(int type) {
        this.factoryType = type;
        if (this.factoryType == 0) {
            this.slotIds = RECENT_SLOT_IDS;
        } else if (this.factoryType == 1) {
            this.slotIds = TROOP_ASSISTANT_SLOT_IDS;
        } else if (this.factoryType == 2) {
            this.slotIds = SHARE_ALBUM_SLOT_IDS;
        } else if (this.factoryType == 3) {
            this.slotIds = PUB_ACCOUNT_ASSISTANT_SLOT_IDS;
        } else if (this.factoryType == 4) {
            this.slotIds = CALL_SLOT_IDS;
        } else if (this.factoryType == 5) {
            this.slotIds = PUB_ACCOUNT_LIST_SLOT_IDS;
        } else {
            this.slotIds = DEFAULT_SLOT_IDS;
        }
    }

    /**
     * Builders receive this adapter on their next getBuilder call, not at once.
     */
    public void setAdapter(RecentAdapter adapter) {
        this.adapter = adapter;
    }

    public int getFactoryType() {
        return this.factoryType;
    }

    /**
     * Type 0 reports 3 roles, types 1 and 3 report 4, unknown types 1.
     */
    public int getSlotCount() {
        return this.slotIds.length;
    }

    public int getSlotIndex(Object item) {
        // Starts at role 0; entries that match no check below keep it.
        int role = this.slotIds[0];
        Integer intRole;
        switch (this.factoryType) {
            case 0:
                // Recent list: Integer markers give empty role 1, user and msg-box entries give
                // default role 2, Strings give blank role 0.
                if (item instanceof Integer) {
                    role = this.slotIds[1];
                } else if (item instanceof RecentUserBaseData) {
                    role = this.slotIds[2];
                } else if (item instanceof String) {
                    role = this.slotIds[0];
                } else if (item instanceof RecentMsgBoxItem) {
                    role = this.slotIds[2];
                }
                return role;
            case 1:
                // Troop assistant: Integer 3 gives education role 3, 4 and 5 give empty role 1,
                // other Integers give role 0; any RecentBaseData gives role 2.
                if (item instanceof Integer) {
                    intRole = (Integer) item;
                    if (intRole.intValue() == 3) {
                        role = this.slotIds[3];
                    } else if (intRole.intValue() == 4) {
                        role = this.slotIds[1];
                    } else if (intRole.intValue() == 5) {
                        role = this.slotIds[1];
                    }
                } else if (item instanceof RecentBaseData) {
                    role = this.slotIds[2];
                }
                return role;
            case 2:
                // Share album: Integer 5 gives education role 2, while any other Integer and any
                // RecentBaseData give default role 1.
                if (item instanceof Integer) {
                    intRole = (Integer) item;
                    if (intRole.intValue() == 5) {
                        role = this.slotIds[2];
                    } else {
                        role = this.slotIds[1];
                    }
                } else if (item instanceof RecentBaseData) {
                    role = this.slotIds[1];
                }
                return role;
            case 3:
                // Public-account assistant: 8 gives guide role 3, 9 and 10 give empty role 1,
                // other Integers give role 0.
                if (item instanceof Integer) {
                    intRole = (Integer) item;
                    if (intRole.intValue() == 8) {
                        role = this.slotIds[3];
                    } else if (intRole.intValue() == 9) {
                        role = this.slotIds[1];
                    } else if (intRole.intValue() == 10) {
                        role = this.slotIds[1];
                    }
                } else if (item instanceof RecentBaseData) {
                    role = this.slotIds[2];
                }
                return role;
            case 4:
                // Call list: Integer markers give empty role 1, RecentBaseData gives call role 2,
                // Strings give blank role 0.
                if (item instanceof Integer) {
                    role = this.slotIds[1];
                } else if (item instanceof RecentBaseData) {
                    role = this.slotIds[2];
                } else if (item instanceof String) {
                    role = this.slotIds[0];
                }
                return role;
            case 5:
                // Public-account list: Integer markers give empty role 1, RecentBaseData gives
                // default role 2.
                if (item instanceof Integer) {
                    role = this.slotIds[1];
                } else if (item instanceof RecentBaseData) {
                    role = this.slotIds[2];
                }
                return role;
            default:
                return role;
        }
    }

    public RecentItemBaseBuilder getBuilder(Object data) {
        RecentItemBaseBuilder builder = null;
        // Example: a troop-assistant factory given Integer 3 gets role 3 and the troop education
        // builder; given Integer 7 it gets role 0 and the blank builder.
        int role = getSlotIndex(data);
        if (this.factoryType == 0) {
            if (role == 1) {
                if (this.emptyItemBuilder == null) {
                    this.emptyItemBuilder = new RecentEmptyItemBuilder();
                }
                builder = this.emptyItemBuilder;
            } else if (role == 2) {
                if (this.defaultItemBuilder == null) {
                    this.defaultItemBuilder = new RecentDefaultItemBuilder();
                }
                builder = this.defaultItemBuilder;
            }
        } else if (this.factoryType == 1) {
            if (role == 1) {
                if (this.troopEmptyBuilder == null) {
                    this.troopEmptyBuilder = new TroopAssistantEmptyItemBuilder();
                }
                builder = this.troopEmptyBuilder;
            } else if (role == 2) {
                if (this.defaultItemBuilder == null) {
                    this.defaultItemBuilder = new RecentDefaultItemBuilder();
                }
                builder = this.defaultItemBuilder;
            } else if (role == 3) {
                if (this.troopEducationBuilder == null) {
                    this.troopEducationBuilder = new TroopAssistantEducationBuilder();
                }
                builder = this.troopEducationBuilder;
            }
        } else if (this.factoryType == 2) {
            // In a share-album factory role 1 is the default row, not an empty row.
            if (role == 1) {
                if (this.defaultItemBuilder == null) {
                    this.defaultItemBuilder = new QZoneShareAlbumDefaultItemBuilder();
                }
                builder = this.defaultItemBuilder;
            } else if (role == 2) {
                if (this.shareAlbumEducationBuilder == null) {
                    this.shareAlbumEducationBuilder = new QZoneShareAlbumAssistantEducationBuilder();
                }
                builder = this.shareAlbumEducationBuilder;
            }
        } else if (this.factoryType == 3) {
            if (role == 1) {
                if (this.pubAccountEmptyBuilder == null) {
                    this.pubAccountEmptyBuilder = new PubAccountAssistantEmptyItemBuilder();
                }
                builder = this.pubAccountEmptyBuilder;
            } else if (role == 2) {
                if (this.defaultItemBuilder == null) {
                    this.defaultItemBuilder = new RecentDefaultItemBuilder();
                }
                builder = this.defaultItemBuilder;
            } else if (role == 3) {
                if (this.pubAccountGuideBuilder == null) {
                    this.pubAccountGuideBuilder = new PubAccountAssistantGuideBuilder();
                }
                builder = this.pubAccountGuideBuilder;
            }
        } else if (this.factoryType == 4) {
            if (role == 1) {
                if (this.emptyItemBuilder == null) {
                    this.emptyItemBuilder = new RecentEmptyItemBuilder();
                }
                builder = this.emptyItemBuilder;
            } else if (role == 2) {
                if (this.callItemBuilder == null) {
                    this.callItemBuilder = new RecentCallItemBuilder();
                }
                builder = this.callItemBuilder;
            }
        } else if (this.factoryType == 5) {
            if (role == 1) {
                if (this.pubAccountEmptyBuilder == null) {
                    this.pubAccountEmptyBuilder = new PubAccountAssistantEmptyItemBuilder();
                }
                builder = this.pubAccountEmptyBuilder;
            } else if (role == 2) {
                if (this.defaultItemBuilder == null) {
                    this.defaultItemBuilder = new RecentDefaultItemBuilder();
                }
                builder = this.defaultItemBuilder;
            }
        }
        // Any role without a branch, including 0, and every unknown factory type end here.
        if (builder == null) {
            if (this.blankItemBuilder == null) {
                this.blankItemBuilder = new RecentBlankItemBuilder();
            }
            builder = this.blankItemBuilder;
        }
        // Runs on every call, so cached builders always follow the factory's current adapter.
        builder.setAdapter(this.adapter);
        return builder;
    }
}
