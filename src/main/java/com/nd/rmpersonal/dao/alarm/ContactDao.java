/*
 * Reads and writes a contact's records across several per-topic tables (basic info, hobbies,
 * character, diet, cigarettes and wine, gifts, family, birthday), all through one SQLite handle
 * opened in the constructor. Basic-info writes also derive pinyin and a match string, feed duty
 * tags into the frequency service, refresh ContactCache and sync the contact's tags through
 * ContactTagApi; reads put those tags back on the models. Most detail saves insert when the
 * model's own id is empty and otherwise update by that id. For one-per-contact records the contact
 * id becomes the row id, while gifts carry it in contact_id. Many list and count queries filter on
 * the current user id from EntryManager and on del_state = 0.
 */
package com.nd.rmpersonal.dao.alarm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.commons.bus.EventBus;
import com.nd.rmpersonal.dao.ServiceFactory;
import com.nd.rmpersonal.dao.base.EntityStore;
import com.nd.rmpersonal.dao.base.SqliteCrudSupport;
import com.nd.rmpersonal.dao.repository.table.BirthdayInfoDao;
import com.nd.rmpersonal.dao.repository.table.CharacterDao;
import com.nd.rmpersonal.dao.repository.table.CigarettesWineDao;
import com.nd.rmpersonal.dao.repository.table.ContactTableDao;
import com.nd.rmpersonal.dao.repository.table.DietDao;
import com.nd.rmpersonal.dao.repository.table.FamilyDao;
import com.nd.rmpersonal.dao.repository.table.GiftDao;
import com.nd.rmpersonal.dao.repository.table.HobbiesDao;
import com.nd.rmpersonal.dao.contact_tag.ContactTagApi;
import com.nd.rmpersonal.dao.contact_tag.ContactTagManager;
import com.nd.rmpersonal.dao.frequency.FrequencyManager;
import com.nd.rmpersonal.dao.migration.RelationDbManager;
import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.dao.model.BirthdayInfoModel;
import com.nd.rmpersonal.dao.model.CharacterModel;
import com.nd.rmpersonal.dao.model.ChildrenInfoModel;
import com.nd.rmpersonal.dao.model.CigarettesWineInfoModel;
import com.nd.rmpersonal.dao.model.DietModel;
import com.nd.rmpersonal.dao.model.FamilyInfoModel;
import com.nd.rmpersonal.dao.model.GiftModel;
import com.nd.rmpersonal.dao.model.HobbiesModel;
import com.nd.rmpersonal.dao.model.ParentInfoModel;
import com.nd.rmpersonal.dao.model.QueryModel;
import com.nd.rmpersonal.dao.model.TagModel;
import com.nd.rmpersonal.dao.schema.ContactTable;
import com.nd.rmpersonal.dao.schema.GiftTable;
import com.nd.rmpersonal.dao.upgrade.ModelUpgradeManager;
import com.nd.rmpersonal.statistics.StatisticsItem;
import com.nd.rmpersonal.ui.entry.EntryManager;
import com.nd.rmpersonal.ui.home.ContactCache;
import com.nd.rmpersonal.utils.CommonUtils;
import com.nd.rmpersonal.utils.EntityListUtils;
import com.nd.rmpersonal.utils.FastJsonUtils;
import com.nd.rmpersonal.utils.StringUtils;
import com.nd.rmpersonal.utils.Logger;
import com.nd.smartcan.commons.util.code.HanziToPinyin;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ContactDao extends BaseDao {

	private ContactTableDao contactTable;
	private HobbiesDao hobbiesTable;
	private CharacterDao characterTable;
	private DietDao dietTable;
	private CigarettesWineDao cigarettesWineTable;
	private GiftDao giftTable;
	private FamilyDao familyTable;
	private BirthdayInfoDao birthdayTable;
	private FrequencyManager tagService;
	private AlarmInfoDao alarmService;
	private ContactTagApi contactTagManager;
	/**
	 * Opened once here and passed to every table call, except in saveBasicInfoModel, which fetches
	 * the handle again from RelationDbManager.
	 */
	private SQLiteDatabase database;
	/**
	 * Generic updater for updateColumnsById, where the table name is chosen by the caller rather
	 * than fixed by a table helper.
	 */
	private EntityStore columnUpdater = new SqliteCrudSupport();

	/**
	 * The per-table helpers are all built from the given context, while the frequency and alarm
	 * services come from ServiceFactory with the application context; the casts rely on the
	 * factory returning those types for those keys.
	 */
	public ContactDao(Context context) {
		super(context);
		database = RelationDbManager.getDb(context);
		contactTable = new ContactTableDao(context);
		hobbiesTable = new HobbiesDao(context);
		characterTable = new CharacterDao(context);
		dietTable = new DietDao(context);
		cigarettesWineTable = new CigarettesWineDao(context);
		giftTable = new GiftDao(context);
		familyTable = new FamilyDao(context);
		birthdayTable = new BirthdayInfoDao(context);
		// 和其他服务交互使用 getService, 内部服务使用 直接 new
		tagService = (FrequencyManager) ServiceFactory.getService(AppContextUtils.getContext(), ServiceFactory.SERVICE_FREQUENCY);
		alarmService = (AlarmInfoDao) ServiceFactory.getService(AppContextUtils.getContext(), ServiceFactory.SERVICE_ALARM);
		contactTagManager = ContactTagManager.getInstance(context);
	}

	/**
	 * The has* checks count rows with this id that are not soft-deleted (del_state=0), without
	 * filtering by user; a soft-deleted row counts as absent.
	 */
	public boolean hasBasicInfoModel(String id) {
		return contactTable.querySize(database, "id=? and del_state=0", new String[] { id }) > 0;
	}

	public boolean hasFamilyInfoModel(String id) {
		return familyTable.querySize(database, "id=? and del_state=0", new String[] { id }) > 0;
	}

	public boolean hasBirthdayInfoModel(String id) {
		return birthdayTable.querySize(database, "id=? and del_state=0", new String[] { id }) > 0;
	}

	public boolean hasGiftInfoModel(String id) {
		return giftTable.querySize(database, "id=? and del_state=0", new String[] { id }) > 0;
	}

	/**
	 * 保存联系人基本信息
	 */
	public String saveBasicInfoModel(BasicInfoModel basicInfoModel) {
		// short_py is set before buildMatchStr runs, so the match string is built from a model
		// that already holds the current pinyin; short_py is the sort key of the contact lists,
		// and match is the column that queryContactModel searches with LIKE.
		String pinyin = HanziToPinyin.getInstance().getPinYin(basicInfoModel.getName());
		basicInfoModel.setShortPy(pinyin);
		String matchString = BasicInfoModel.buildMatchStr(basicInfoModel);
		basicInfoModel.setMatch(matchString);
		// Only new records are stamped with the model version; updateBasicInfoModel leaves the
		// version as it is.
		basicInfoModel.setModuleVersion(ModelUpgradeManager.getInstance(AppContextUtils.getContext()).getModelVersion(BasicInfoModel.class));
		// The id returned by saveEntity, not basicInfoModel.getId(), is used for tag syncing and
		// handed back to the caller.
		String id = contactTable.saveEntity(RelationDbManager.getDb(context), basicInfoModel);
		// These side effects run only after the row is written, so the cache and the tag links
		// refer to a stored contact.
		applyTagFrequencies(basicInfoModel);
		ContactCache.getInstance().addOrUpdate(basicInfoModel);
		contactTagManager.updateTagsOfContact(id, basicInfoModel.getTag());
		// Each new contact posts two events: the model itself to the medal listener, then a
		// statistics record built from items 101 and 102.
		EventBus.postEvent("medal_service_new_contact", basicInfoModel);

		EventBus.postEvent("EVENT_RECORD_DATA",
				new StatisticsItem.Builder().add(new StatisticsItem(101)).add(
						new StatisticsItem(102)).build());
		return id;
	}

	/**
	 * 更新联系人基本信息
	 */
	public void updateBasicInfoModel(BasicInfoModel basicInfoModel) {
		String pinyin = HanziToPinyin.getInstance().getPinYin(basicInfoModel.getName());
		basicInfoModel.setShortPy(pinyin);
		String matchString = BasicInfoModel.buildMatchStr(basicInfoModel);
		basicInfoModel.setMatch(matchString);
		contactTable.updateEntity(database, basicInfoModel, "id = ?", new String[] { basicInfoModel.getId() });
		applyTagFrequencies(basicInfoModel);
		ContactCache.getInstance().addOrUpdate(basicInfoModel);
		contactTagManager.updateTagsOfContact(basicInfoModel.getId(), basicInfoModel.getTag());
	}

	/**
	 * Column names and values go to the table helper unchanged; unlike updateColumnsById, no name
	 * conversion or edit_state flag is added.
	 */
	public void updateHobbiesColumnsById(String[] column, Object[] value, String id) {
		hobbiesTable.updateEntity(database, column, value, "id = ?", new String[] { id });
	}

	public void updateCharacterColumnsById(String[] column, Object[] value, String id) {
		characterTable.updateEntity(database, column, value, "id = ?", new String[] { id });
	}

	/**
	 * 更新某张表的某几列
	 */
	public void updateColumnsById(String tableName, String[] columns, Object[] values, String id) {
		// Both arrays get one extra slot for edit_state. For example, two columns give three names
		// and three values, with "edit_state" = "1" last, so every such update also marks the row
		// as edited.
		String[] nameColumns = new String[columns.length + 1];
		String[] value = new String[values.length + 1];
		for (int i = 0; i < columns.length; i++) {
			nameColumns[i] = StringUtils.camelToUnderline(columns[i]);
			// values is read at the same indexes as columns, so it needs at least columns.length
			// entries; each value is serialized with FastJsonUtils.toJson and each name passes
			// through StringUtils.camelToUnderline.
			value[i] = FastJsonUtils.toJson(values[i]);
		}
		nameColumns[nameColumns.length - 1] = "edit_state";
		value[value.length - 1] = "1";

		columnUpdater.updateEntity(database, tableName, nameColumns, value, "id = ? ", new String[] { id });
	}

	/**
	 * Both branches pass the contact id to the birthday helper. When no live birthday row exists,
	 * the model's own id is cleared first, so the helper never receives a stale id for a row that
	 * is not there.
	 */
	public void saveOrUpdateBirthday(String Id, BirthdayInfoModel birthdayInfoModel) {
		if (TextUtils.isEmpty(Id) || null == birthdayInfoModel) {
			return;
		}
		if (hasBirthdayInfoModel(Id)) {
			birthdayTable.saveOrUpdateBirthdayInfoModel(Id, birthdayInfoModel);
		} else {
			birthdayInfoModel.setId(null);
			birthdayTable.saveOrUpdateBirthdayInfoModel(Id, birthdayInfoModel);
		}
	}

	/**
	 * An empty model id marks a first save: the contact id becomes the row id and the row is
	 * inserted. Otherwise the row is updated by its existing id. An empty contact id or a null
	 * model does nothing.
	 */
	public void saveOrUpdateHobbies(String Id, HobbiesModel hobbiesModel) {
		if (TextUtils.isEmpty(Id) || null == hobbiesModel) {
			return;
		}
		if (TextUtils.isEmpty(hobbiesModel.getId())) {
			hobbiesModel.setId(Id);
			hobbiesTable.saveEntity(database, hobbiesModel);
		} else {
			hobbiesTable.updateEntity(database, hobbiesModel, "id = ?", new String[] { hobbiesModel.getId() });
		}
		onHobbiesSaved(hobbiesModel);
	}

	/**
	 * Same insert-or-update rule as saveOrUpdateHobbies, keyed by the contact id.
	 */
	public void saveOrUpdateCharacter(String Id, CharacterModel characterModel) {
		if (TextUtils.isEmpty(Id) || null == characterModel) {
			return;
		}
		if (TextUtils.isEmpty(characterModel.getId())) {
			characterModel.setId(Id);
			characterTable.saveEntity(database, characterModel);
		} else {

			characterTable.updateEntity(database, characterModel, "id = ?", new String[] { characterModel.getId() });
		}
		onCharacterSaved(characterModel);
	}

	public void updateDietColumnsById(String[] column, Object[] value, String id) {
		dietTable.updateEntity(database, column, value, "id = ?", new String[] { id });
	}

	/**
	 * Same insert-or-update rule as saveOrUpdateHobbies, applied to the diet table.
	 */
	public void saveOrUpdateDiet(String Id, DietModel dietModel) {
		if (TextUtils.isEmpty(Id)||null==dietModel) {
			return;
		}
		if (TextUtils.isEmpty(dietModel.getId())) {
			dietModel.setId(Id);
			dietTable.saveEntity(database, dietModel);
		} else {

			dietTable.updateEntity(database, dietModel, "id = ?", new String[] { dietModel.getId() });
		}
		onDietSaved(dietModel);
	}

	/**
	 * Same insert-or-update rule as saveOrUpdateHobbies, applied to the cigarettes-and-wine table.
	 */
	public void saveOrUpdateCigarettesWine(String Id, CigarettesWineInfoModel cigarettesWineInfoModel) {
		if (TextUtils.isEmpty(Id)||null==cigarettesWineInfoModel) {
			return;
		}
		if (TextUtils.isEmpty(cigarettesWineInfoModel.getId())) {
			cigarettesWineInfoModel.setId(Id);
			cigarettesWineTable.saveEntity(database, cigarettesWineInfoModel);
		} else {

			cigarettesWineTable.updateEntity(database, cigarettesWineInfoModel, "id = ?", new String[] { cigarettesWineInfoModel.getId() });
		}
		onCigarettesWineSaved(cigarettesWineInfoModel);
	}

	/**
	 * Always inserts. The contact id goes into contact_id rather than into the gift's id, so one
	 * contact can hold many gift rows.
	 */
	public void saveGift(String Id, GiftModel giftModel) {
		if (TextUtils.isEmpty(Id)||null==giftModel) {
			return;
		}
		giftModel.setContactId(Id);
		giftTable.saveEntity(database, giftModel);
		onGiftSaved(giftModel);
	}

	/**
	 * Requires the caller to have set contactId already; a gift without it is skipped without any
	 * error. giftModel itself must not be null.
	 */
	public void saveGift(GiftModel giftModel) {
		if (TextUtils.isEmpty(giftModel.getContactId())) {
			return;
		}

		giftTable.saveEntity(database, giftModel);
		onGiftSaved(giftModel);
	}

	/**
	 * Updates the gift by its own id and leaves contact_id as the model holds it.
	 */
	public void updateGift(GiftModel giftModel) {
		giftTable.updateEntity(database, giftModel, "id = ?", new String[] { giftModel.getId() });
		onGiftSaved(giftModel);
	}

	/**
	 * The contact id is copied only on insert; an update keeps whatever contact_id the model
	 * already holds.
	 */
	public void saveOrUpdateGift(String Id, GiftModel giftModel) {
		if (TextUtils.isEmpty(Id)||null==giftModel) {
			return;
		}
		if (TextUtils.isEmpty(giftModel.getId())) {
			giftModel.setContactId(Id);
			giftTable.saveEntity(database, giftModel);
		} else {

			giftTable.updateEntity(database, giftModel, "id = ?", new String[] { giftModel.getId() });
		}
		onGiftSaved(giftModel);
	}

	/**
	 * Returns true when the gift was inserted and false when a live row with the same id was
	 * updated. A row with del_state set counts as absent, so that gift goes to saveEntity.
	 */
	public boolean saveOrUpdateEventGift(GiftModel giftModel) {
		boolean ishave = hasGiftInfoModel(giftModel.getId());
		if (ishave) {
			giftTable.updateEntity(database, giftModel, "id = ?", new String[] { giftModel.getId() });
		} else {
			giftTable.saveEntity(database, giftModel);
		}
		return !ishave;
	}

	/**
	 * Routes each gift through saveOrUpdateGift, so new gifts get the contact id and existing ones
	 * are updated by their id; a null or empty list does nothing.
	 */
	public void saveOrUpdateGifts(String contactId, List<GiftModel> giftModels) {
		if (TextUtils.isEmpty(contactId)||null==giftModels || giftModels.isEmpty()) {
			return;
		}
		for (GiftModel giftModel : giftModels) {
			saveOrUpdateGift(contactId, giftModel);
		}

	}

	/**
	 * Same insert-or-update rule as saveOrUpdateHobbies, applied to the family table.
	 */
	public void saveOrUpdateFamilyInfo(String Id, FamilyInfoModel familyInfoModel) {
		if (TextUtils.isEmpty(Id)||null==familyInfoModel) {
			return;
		}
		if (TextUtils.isEmpty(familyInfoModel.getId())) {
			familyInfoModel.setId(Id);
			familyTable.saveEntity(database, familyInfoModel);
		} else {

			familyTable.updateEntity(database, familyInfoModel, "id = ?", new String[] { familyInfoModel.getId() });
		}
		onFamilySaved(familyInfoModel);
	}

	/**
	 * Looks the contact up by id regardless of del_state or user, then replaces its tag with the
	 * current tags from the contact tag manager; an empty id returns null without a query.
	 */
	public BasicInfoModel getBasicInfoModel(String Id) {
		BasicInfoModel basicInfoModel = null;
		if (!TextUtils.isEmpty(Id)) {
			basicInfoModel = contactTable.getEntityByColumn(database, null, new String[] { "id" }, new String[] { Id });
			if (null != basicInfoModel) {
				basicInfoModel.setTag(contactTagManager.getTagsOfContact(Id));
			}
		}
		return basicInfoModel;
	}

	public FamilyInfoModel getFamilyModel(String id) {
		FamilyInfoModel familyInfoModel = null;
		if (TextUtils.isEmpty(id)) {
			return familyInfoModel;
		}
		familyInfoModel = familyTable.getEntityByColumn(database, null, new String[] { "id" }, new String[] { id });
		return familyInfoModel;
	}

	/**
	 * Loads the family record and searches its parent list for pid. The result is null when either
	 * id is empty, when no family row exists, when the list is null or empty, or when no entry
	 * matches.
	 */
	public ParentInfoModel getFamilyParent(String id, String pid) {
		ParentInfoModel parentInfoModel = null;
		if (TextUtils.isEmpty(id) || TextUtils.isEmpty(pid)) {
			return parentInfoModel;
		}
		FamilyInfoModel familyInfoModel = getFamilyModel(id);
		if (null != familyInfoModel && null != familyInfoModel.getParent() && !familyInfoModel.getParent().isEmpty()) {
			parentInfoModel = EntityListUtils.findEntityFromListByID(familyInfoModel.getParent(), pid);

		}
		return parentInfoModel;
	}

	/**
	 * Same lookup as getFamilyParent, but over the children list.
	 */
	public ChildrenInfoModel getFamilyChild(String id, String cid) {
		ChildrenInfoModel childenInfoModel = null;
		if (TextUtils.isEmpty(id) || TextUtils.isEmpty(cid)) {
			return childenInfoModel;
		}
		FamilyInfoModel familyInfoModel = getFamilyModel(id);
		if (null != familyInfoModel && null != familyInfoModel.getChildren() && !familyInfoModel.getChildren().isEmpty()) {
			childenInfoModel = EntityListUtils.findEntityFromListByID(familyInfoModel.getChildren(), cid);

		}
		return childenInfoModel;
	}

	/**
	 * Like the other single-record getters below, this returns null for an empty id and otherwise
	 * reads the row by id without checking del_state.
	 */
	public HobbiesModel getHobbiesModel(String id) {
		HobbiesModel hobbiesModel = null;
		if (TextUtils.isEmpty(id)) {
			return hobbiesModel;
		}
		hobbiesModel = hobbiesTable.getEntityByColumn(database, null, new String[] { "id" }, new String[] { id });
		return hobbiesModel;
	}

	public CharacterModel getCharacterModel(String id) {
		CharacterModel characterModel = null;
		if (TextUtils.isEmpty(id)) {
			return characterModel;
		}
		characterModel = characterTable.getEntityByColumn(database, null, new String[] { "id" }, new String[] { id });
		return characterModel;
	}

	public DietModel getDietModel(String id) {
		DietModel dietModel = null;
		if (TextUtils.isEmpty(id)) {
			return dietModel;
		}
		dietModel = dietTable.getEntityByColumn(database, null, new String[] { "id" }, new String[] { id });
		return dietModel;
	}

	public CigarettesWineInfoModel getCigarettesWineInfoModel(String id) {
		CigarettesWineInfoModel cigarettesWineInfoModel = null;
		if (TextUtils.isEmpty(id)) {
			return cigarettesWineInfoModel;
		}
		cigarettesWineInfoModel = cigarettesWineTable.getEntityByColumn(database, null, new String[] { "id" }, new String[] { id });
		return cigarettesWineInfoModel;
	}

	/**
	 * Returns the contact's live gifts for the current user; the numeric user id is turned into a
	 * string argument by appending "". An empty id returns null rather than an empty list.
	 */
	public List<GiftModel> getGiftModel(String id) {
		if (TextUtils.isEmpty(id)) {
			return null;
		}
		return giftTable.getEntitys(database, null, " user_id = ? and contact_id = ? and del_state = ? ", new String[] {EntryManager.getInstance().getUserId()+"", id, "0" }, null, null);
	}

	/**
	 * Same filter as getGiftModel, but matched on event_id instead of contact_id.
	 */
	public List<GiftModel> getGiftModelByEventID(String eventId) {
		if (TextUtils.isEmpty(eventId)) {
			return null;
		}
		return giftTable.getEntitys(database, null, " " + GiftTable.USER_ID + " = ? and event_id= ? and del_state = ? ", new String[] {EntryManager.getInstance().getUserId()+"", eventId, "0" }, null, null);
	}

	public GiftModel getGiftModelById(String Id) {
		if (TextUtils.isEmpty(Id)) {
			return null;
		}
		return giftTable.getEntityByColumn(database, null, new String[] { "id" }, new String[] { Id });
	}

	public BirthdayInfoModel getBirthdayInfoModel(String id) {
		if (TextUtils.isEmpty(id)) {
			return null;
		}
		return birthdayTable.getBirthdayInfoModel(id);
	}

	/**
	 * Returns the current user's live contacts ordered by short_py, with tags filled by one tag
	 * lookup per contact.
	 */
	public List<BasicInfoModel> getAllContact() {
		List<BasicInfoModel> contacts = contactTable.getEntitys(database, null, " del_state = ? and user_id = ? ",
				new String[] { "0", EntryManager.getInstance().getUserId()+"" }, " short_py ", null);
		fillContactTags(contacts);
		return contacts;
	}
	
	public long getEarliestRecordTime() {
		return contactTable.getEarliestRecordTime();
	}
	
	/**
	 * The projection always includes id plus the requested columns. The HashSet drops duplicates,
	 * so ("name", "id") gives {id, name}, but it leaves the column order unspecified. BETWEEN
	 * includes both ends, soft-deleted contacts are not excluded, and tags are not filled.
	 */
	public List<BasicInfoModel> getContactsByTime(long startTime, long endTime, String... columns) {
		Set<String> projectionSet = new HashSet<>();
		
		projectionSet.add("id");
		projectionSet.addAll(Arrays.asList(columns));
		String[] projection = new String[projectionSet.size()];
		projectionSet.toArray(projection);
		String selection = "user_id = " + EntryManager.getInstance().getUserId() + " and create_time between ? and ?";
		return contactTable.getEntitys(database, projection, selection, new String[] { String.valueOf(startTime), String.valueOf(endTime) }, "create_time", null);
	}
	
	/**
	 * Counts with the same selection as getContactsByTime, so the count matches that list's size
	 * for the same range.
	 */
	public int getContactsSizeByTime(long startTime, long endTime) {
		String selection = "user_id = " + EntryManager.getInstance().getUserId() + " and create_time between ? and ?";
		return contactTable.querySize(database, selection, new String[] { String.valueOf(startTime), String.valueOf(endTime) });
	}

	public List<BasicInfoModel> getLatestCreateContact(int limitNumber) {
		// limitNumber is appended to the order clause, so 5 gives "create_time desc limit 5", the
		// five newest contacts.
		List<BasicInfoModel> contacts = contactTable.getEntitys(database, null, " del_state = ? and user_id = ? ", new String[] { "0", EntryManager.getInstance().getUserId()+"" }, " create_time desc limit "+ limitNumber, null);
		fillContactTags(contacts);
		return contacts;
	}

	public int getContactsSize() {
		return contactTable.querySize(database, " del_state = 0 and user_id = ? ", new String[] { EntryManager.getInstance().getUserId()+"" });
	}

	/**
	 * With hasRelation true, keeps contacts whose relation_id is not the empty string; with false,
	 * keeps those equal to it. Rows whose relation_id is NULL match neither comparison in SQLite.
	 */
	public List<BasicInfoModel> getAllContactForAssistant(boolean hasRelation) {
		List<BasicInfoModel> contacts = contactTable.getEntitys(database, null, " del_state = ? and user_id = ? and relation_id " + (hasRelation ? "!= ''" : "= ''"), new String[] { "0",
				EntryManager.getInstance().getUserId()+"" }, " short_py ", null);
		int size = contacts.size();
		for (int i = 0; i < size; i++) {
			final BasicInfoModel entity = contacts.get(i);
			entity.setTag(contactTagManager.getTagsOfContact(entity.getId()));
		}
		return contacts;
	}

	public void deleteGiftModel(GiftModel giftModel) {
		giftTable.deleteEntity(database, "id = ?", new String[] { giftModel.getId() });
	}

	/**
	 * An empty id does nothing; otherwise deletes the gift row through the table helper.
	 */
	public void deleteGiftModelByID(String id) {
		if (TextUtils.isEmpty(id)) {
			return;
		}
		giftTable.deleteEntity(database, "id = ?", new String[] { id });
	}

	/**
	 * In assistant mode, also removes the row whose id equals this contact's relationId, but only
	 * when the current user created this contact. Otherwise it removes the contact whose
	 * relation_id equals this contact's id. The contact itself is then deleted, and alarm infos
	 * linked to it directly and indirectly are cleared.
	 */
	public void deleteBasicInfoModel(BasicInfoModel basicInfoModel) {
		if (EntryManager.getInstance().isAssistant()) {
			String contactImId = basicInfoModel.getRelationId();
			if (!TextUtils.isEmpty(contactImId) && basicInfoModel.getCreatorId() == EntryManager.getInstance().getUserId()) {
				contactTable.deleteEntity(database, "id = ?", new String[] { contactImId });
			}
		} else {
			BasicInfoModel assistantModel = getRelationBasicInfoModel(basicInfoModel.getId());
			if (null != assistantModel) {
				contactTable.deleteEntity(database, "id = ?", new String[] { assistantModel.getId() });
			}
		}
		contactTable.deleteEntity(database, "id = ?", new String[] { basicInfoModel.getId() });
		alarmService.clearConnectedAlarmInfos(basicInfoModel.getId());
		alarmService.clearIndirectConnectedAlarmInfos(basicInfoModel.getId());
	}

	/**
	 * 通过模糊匹配查找联系人列表
	 * 
	 * @param pageIndex
	 *            第几页
	 * @param size
	 *            每页大小
	 * @param queryKey
	 *            查询关键字
	 */
	public QueryModel<BasicInfoModel> queryContactModel(int pageIndex, int size, String queryKey) {
		EntryManager entryService = EntryManager.getInstance();
		String selection = null;
		// In assistant mode only assigned contacts (ASSIGN_STATE = 1) are searched; otherwise
		// contacts linked to an assistant through relation_id are left out.
		if (entryService.isAssistant()) {
			selection = "match like ? and del_state = 0 and " + ContactTable.ASSIGN_STATE + " = 1 and user_id = " + entryService.getUserId();
		} else {
			// 为自己添加联系人时,则忽略与助理相关的人
			selection = "match like ? and del_state = 0 and user_id = " + entryService.getUserId() + " and ( relation_id is null or relation_id='')";
		}

		// The key is escaped for LIKE and then wrapped in %, so "li" becomes "%li%" and matches
		// anywhere in the match column.
		String args = "%" + CommonUtils.sqliteEscape(queryKey) + "%";
		Log.e("contactService", "args:" + args);
		List<BasicInfoModel> contacts = contactTable.getEntitysByPages(database, null, selection, new String[] { args }, "short_py", size, pageIndex);
		fillContactTags(contacts);
		QueryModel<BasicInfoModel> queryModel = new QueryModel<BasicInfoModel>();
		// The total uses the same selection without paging, so callers can work out the page count
		// from it and size.
		int total = contactTable.querySize(database, selection, new String[] { args });
		queryModel.setDatas(contacts);
		queryModel.setTotal(total);
		return queryModel;
	}

	/**
	 * Replaces each contact's tag with the tag manager's current tags, one lookup per contact; the
	 * list must not be null.
	 */
	private void fillContactTags(List<BasicInfoModel> contacts) {
		int size = contacts.size();
		for (int i = 0; i < size; i++) {
			final BasicInfoModel entity = contacts.get(i);
			entity.setTag(contactTagManager.getTagsOfContact(entity.getId()));
		}
	}

	/**
	 * 通过开始时间和联系人Id查找送礼总次数
	 * 
	 * @param uid
	 *            联系人Id
	 * @param startTime
	 *            开始时间
	 */
	public int queryGiftModelByUidAndTimeSize(String uid, long startTime) {
		String selection = "giving_time > ? and contact_id = ? and del_state = 0 and type <> '\u4ed6\u7684\u5fc3\u613f' and user_id = " + EntryManager.getInstance().getUserId();
		String[] args = new String[] { String.valueOf(startTime), uid };
		return giftTable.querySize(database, selection, args);
	}

	/**
	 * entityId is compared with the contact's state column; paging, ordering and the total work as
	 * in queryContactModel.
	 */
	public QueryModel<BasicInfoModel> queryContactModelByEntityId(int entityId, int pageIndex, int size) {

		String selection = "state = ? and del_state = 0 and user_id = " + EntryManager.getInstance().getUserId();
		String[] args = new String[] { String.valueOf(entityId) };
		List<BasicInfoModel> contacts = contactTable.getEntitysByPages(database, null, selection, args, "short_py", size, pageIndex);
		fillContactTags(contacts);
		QueryModel<BasicInfoModel> queryModel = new QueryModel<BasicInfoModel>();
		int total = contactTable.querySize(database, selection, args);
		queryModel.setDatas(contacts);
		queryModel.setTotal(total);
		return queryModel;

	}

	/**
	 * Finds the contact whose relation_id equals the argument and attaches its tags; a null or
	 * empty argument returns null. deleteBasicInfoModel uses this to find the linked record.
	 */
	public BasicInfoModel getRelationBasicInfoModel(String relationId) {
		BasicInfoModel relationBasicInfoModel = null;
		if (null == relationId || relationId.equals("")) {
			return relationBasicInfoModel;
		}

		relationBasicInfoModel = contactTable.getEntityByColumn(database, null, new String[] { "relation_id" }, new String[] { relationId });

		if (null != relationBasicInfoModel) {
			relationBasicInfoModel.setTag(contactTagManager.getTagsOfContact(relationBasicInfoModel.getId()));
		}

		return relationBasicInfoModel;
	}

	/**
	 * Only duty tags are counted: when present, their frequencies under "connact.duty" are
	 * incremented, and the ten latest are read back for the log.
	 */
	private void applyTagFrequencies(BasicInfoModel basicInfoModel) {

		basicInfoModel.getDuty();
		List<TagModel> tags = basicInfoModel.getTagsDuty();
		if (tags != null && !tags.isEmpty()) {
			tagService.incrementTagsFrequencies("connact.duty", tags);
			List<TagModel> latestTags = tagService.getLatestTags("connact.duty", 10);
			Logger.i("latestTags:" + latestTags);
		}
	}

	private void onFamilySaved(FamilyInfoModel model) {
	}

	private void onHobbiesSaved(HobbiesModel model) {
	}

	private void onCharacterSaved(CharacterModel model) {
	}

	private void onCigarettesWineSaved(CigarettesWineInfoModel model) {
	}

	private void onDietSaved(DietModel model) {
	}

	private void onGiftSaved(GiftModel model) {
	}
	
	/**
	 * Counts live contacts with this data_state across all users, since no user_id filter is
	 * applied.
	 */
	public int getContactsCountByDataState(int dataState) {
		return contactTable.querySize(database, " del_state=0 and data_state=?", new String[]{String.valueOf(dataState)});
	}
	
	/**
	 * Raw SQL on t_contact sets data_state, marks edit_state=1 and stamps modify_time with the
	 * current millis; ContactCache is not refreshed here.
	 */
	public void updateContactDataState(String contactId, int dataState) {
		String sql = "update t_contact set edit_state=1,data_state=?,modify_time=? where id=? ";
		contactTable.execSql(database, sql, new String[]{String.valueOf(dataState),String.valueOf(System.currentTimeMillis()), contactId});
	}

}
