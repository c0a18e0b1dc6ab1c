/*
 * Copies a legacy SQLite message store (tables messages, muc_info and muc_participants, plus
 * tbSystemMessage in a separate database) into one Room database per profile, on an IO coroutine.
 * For each profile the steps run in a fixed order: users, groups, participants, conversations,
 * then messages. Later steps look up rows that earlier steps inserted through the same
 * MessageRepository. Each step walks a cursor and inserts in batches of BATCH_SIZE, flushing when
 * the batch is full or at the cursor's last row. A profile whose steps throw is rolled back and
 * keeps its legacy rows, while legacy rows of the profiles that succeeded are deleted at the end.
 */
package unnamed

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import androidx.lifecycle.MutableLiveData
import androidx.room.Room
import com.welsanor.frsiplibrary.applications.FrsipApplication
import com.welsanor.messaging.application.MessagingApplication
import com.welsanor.messaging.crosssite.DomainManager
import com.welsanor.messaging.v2.data.source.local.MessageDatabase
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Singleton whose scope uses a SupervisorJob, so a failure in one launched migration does not
 * cancel the scope for later execute calls.
 */
object MessageMigration {
	private val supervisorJob = SupervisorJob()
	private val scope = CoroutineScope(Dispatchers.IO + supervisorJob)
	/**
	 * Posted with postValue because it is written from the IO dispatcher. It is set to true only
	 * for a non-empty profile list and reset to false when the run finishes.
	 */
	@JvmStatic
	var migrating: MutableLiveData<Boolean> = MutableLiveData(false)

	@JvmStatic
	fun execute(app: FrsipApplication, uniqueProfiles: List<String>) = scope.launch {
		Logger.d("start")
		Logger.d("uniqueProfiles = ${uniqueProfiles.size}")

		migrating.postValue(uniqueProfiles.isNotEmpty())
		val msgDatabase = MessageDatabaseHelper.getInstance(app).writableDatabase
		val systemDatabaseHelper = SystemMessageDatabaseHelper(app)

		val systemDatabase = systemDatabaseHelper.readableDatabase

		val failedProfiles = mutableListOf<String>()
		for (s in uniqueProfiles) {
			Logger.d("========migrating for $s========")
			// Each profile gets its own database file, e.g. profile "p1" opens
			// "p1_message_database". If the schema version does not match,
			// fallbackToDestructiveMigration drops and recreates it.
			val messageDatabase = Room.databaseBuilder(
				app,
				MessageDatabase::class.java, "${s}_message_database"
			).fallbackToDestructiveMigration().build()
			val repository = MessageRepository.getInstance(app, messageDatabase)
			// The order is required: participants need the groups returned here, conversations
			// resolve users and groups inserted above, and migrateMessages reads the conversations
			// created by migrateConversations.
			try {
				migrateUsers(app, s, msgDatabase, repository)
				val groups = migrateGroups(s, msgDatabase, repository)
				migrateParticipants(app, groups, s, repository, msgDatabase)
				migrateConversations(s, msgDatabase, repository)
				migrateMessages(app, s, msgDatabase, systemDatabase, repository)
			} catch (ex: Exception) {
				Logger.e("Database migration failed for $s")
				// Recording the profile here is what keeps its legacy rows out of the cleanup
				// below. The loop then continues with the next profile instead of aborting the
				// whole run.
				failedProfiles.add(s)
				ex.printStackTrace()
				rollbackChanges(repository, app.applicationContext)
			}
			// Reached on both success and caught failure, so each per-profile Room database is
			// closed before the next one opens.
			messageDatabase.close()
		}

		// Runs after every profile; profiles that were rolled back keep their old rows, and
		// tbSystemMessage, which has no owner, is kept while any profile was rolled back.
		if (failedProfiles.isEmpty()) {
			systemDatabase.delete("tbSystemMessage", null, null)
			msgDatabase.delete("messages", null, null)
			msgDatabase.delete("muc_info", null, null)
			msgDatabase.delete("muc_participants", null, null)
		} else for (s in uniqueProfiles - failedProfiles) {
			msgDatabase.delete("muc_participants", "row_id in (select rowid from muc_info where owner = ?)", arrayOf(s))
			msgDatabase.delete("muc_info", "owner = ?", arrayOf(s))
			msgDatabase.delete("messages", "owner = ?", arrayOf(s))
		}
		Logger.d("Deleted message, system message, group and participants table")

		msgDatabase.close()
		systemDatabaseHelper.close()

		Logger.d("finished")
		migrating.postValue(false)
	}

	/**
	 * Participants are accumulated across groups and inserted in batches. Each group is re-read
	 * from the repository so the stored group's uid is used. When autostart is enabled and the
	 * profile is the current one, the group is also joined.
	 */
	private suspend fun migrateParticipants(
		application: FrsipApplication,
		groups: List<ChatIdentity>,
		profileId: String,
		repo: MessageRepository,
		messageDatabase: SQLiteDatabase
	) {
		val participants = mutableListOf<Participant>()
		groups.forEachIndexed { index, migratedGroup ->
			val group = repo.getGroup2(migratedGroup.id, migratedGroup.serverName) ?: return@forEachIndexed
			if (DeviceUtils.isAutostartEnabled(application) && profileId == AccountKeys.getProfileId(
					application
				)
			) {
				Logger.d("Logged in and same profile. Joining group")
				GroupJoiner.join(application, group, null)
			}

			// Participants link to their group through row_id, which matches the rowid of the
			// group's muc_info row for this owner. If the subquery matches several rows, SQLite
			// uses the first.
			val cursor = messageDatabase.rawQuery(
				"select * from muc_participants where row_id = (select rowid from muc_info where id = ? and serverName = ? and owner = ?);",
				arrayOf(group.id, group.serverName, profileId)
			)
			try {
			repeat(cursor.count) { n ->
				cursor.moveToPosition(n)
				val participantId = cursor.getString("participant")
				// A blank participant id skips only that row; the remaining rows of the group are
				// still read.
				if (participantId.trim().isEmpty()) {
					Logger.d("***********Error id is empty. Participant migration failed**********")
					return@repeat
				}
				// A missing server name falls back to the configured domain when DomainManager has
				// one, and otherwise stays empty.
				var serverName = cursor.getString("serverName").orEmpty()
				if (serverName.isEmpty()) {
					if (DomainManager.hasDomain(application))
						serverName = DomainManager.getDomain(application)
				}

				// If the insert returns null, the participant is still added with the uid of a
				// default User().
				val user = repo.insertUser2(User(participantId, serverName)) ?: User()
				if (serverName.isNotEmpty()) {
					Logger.d("crosssite in participant = $serverName %%%%%%%%%%%%")
				}
				val isOwner = cursor.getLong("isOwner")
				participants.add(Participant(user.uid, group.uid, isOwner == 1L))
			}

			// The check runs once per group, so a batch can exceed BATCH_SIZE. Example: 450
			// pending plus a 300-member group flushes 750. Reaching the last group flushes
			// whatever remains.
			if (participants.size >= BATCH_SIZE || index == groups.size - 1) {
				repo.insertParticipantsChecked(participants)
				Logger.d("Batch insert of participants finished. Size ${participants.size}")
				participants.clear()
			}
			} finally {
				cursor.close()
			}
		}
	}

	/**
	 * Inserts every muc_info group of the profile and returns them all, for migrateParticipants.
	 * The id, server name and title are read by column position 0, 1 and 2, so they depend on the
	 * table's column order; groupType is read by name.
	 */
	private suspend fun migrateGroups(
		profileId: String,
		msgDatabase: SQLiteDatabase,
		repo: MessageRepository
	): List<ChatIdentity> {
		val cursor: Cursor =
			msgDatabase.rawQuery(
				"select * from muc_info where owner = ?;",
				arrayOf(profileId)
			)

		val groupsBatch = mutableListOf<ChatIdentity>()
		val groups = mutableListOf<ChatIdentity>()
		try {
		while (cursor.moveToNext()) {

			val groupId = cursor.getString(0)
			val serverName = cursor.getString(1)
			val title = cursor.getString(2)
			val type = cursor.getLong(cursor.getColumnIndex("groupType")).toInt()
			val group = ChatIdentity(groupId, title, serverName, type)
			groupsBatch.add(group)
			groups.add(group)

			// Example: 1203 rows insert 500, 500, then 203 when isLast is reached.
			if (groupsBatch.size >= BATCH_SIZE || cursor.isLast) {
				repo.insertGroups(groupsBatch)
				Logger.d("Batch insert of groups finished. Size ${groupsBatch.size}")
				groupsBatch.clear()
			}
		}
		} finally {
			cursor.close()
		}
		return groups
	}

	/**
	 * Creates at most one conversation per target found in the profile's messages. A row with a
	 * non-empty mucActualSender is a group message, and its fromWhom is the group id.
	 */
	private suspend fun migrateConversations(
		owner: String,
		msgDatabase: SQLiteDatabase,
		repo: MessageRepository
	) {
		val cursor = msgDatabase.rawQuery(
			"SELECT * FROM messages WHERE owner = ?",
			arrayOf(owner)
		)

		val conversationsBatch = mutableListOf<Conversation>()
		try {
		while (cursor.moveToNext()) {
			val mucActualSender =
				cursor.getString("mucActualSender").orEmpty()
			val mucSenderServer =
				cursor.getString("mucSenderServerName")
					.orEmpty()
			val isGroup = mucActualSender.isNotEmpty()
			val fromWhom = cursor.getString("fromWhom").orEmpty()
			val serverName = cursor.getString("serverName").orEmpty()
			if (fromWhom.isEmpty()) {
				Logger.d("***********Error from is empty. Message migration failed**********")
				// The flush at the bottom is skipped by continue, so a skipped last row must flush
				// the pending batch here.
				if (cursor.isLast && conversationsBatch.isNotEmpty()) {
					repo.insertConversations(conversationsBatch)
				}
				continue
			}

			if (serverName.isNotEmpty()) {
				Logger.d("crosssite in user = $serverName %%%%%%%%%%%%")
			}
			val conv = if (isGroup) {
				// Groups referenced by messages but absent from muc_info are created here.
				val group =
					repo.getGroup2(fromWhom, serverName)
						?: repo.getOrInsertGroup(ChatIdentity(fromWhom, serverName))
				repo.getUserByUniqueId(mucActualSender, mucSenderServer)
				Conversation(group.uid, true)
			} else {
				val user = repo.getUserByUniqueId(fromWhom, serverName) ?: User()
				Conversation(user.uid)
			}

			// One conversation a target: one it already has (stored or in this batch) is kept, as
			// createConversation keeps it; the batch insert has no unique key to skip it.
			val stored = if (isGroup) repo.getConversationByGroup(conv.targetGroupUid) else repo.getConversationByUser(conv.targetUserUid)
			if (stored?.conversation == null && conversationsBatch.none { it.targetUserUid == conv.targetUserUid && it.targetGroupUid == conv.targetGroupUid }) {
				conversationsBatch.add(conv)
			}

			// Runs even when the current row added nothing, so the last row always flushes the
			// remainder.
			if (conversationsBatch.size >= BATCH_SIZE || cursor.isLast) {
				repo.insertConversations(conversationsBatch)
				Logger.d("Batch insert of conversations finished. Size ${conversationsBatch.size}")
				conversationsBatch.clear()
			}
		}
		} finally {
			cursor.close()
		}
	}

	/**
	 * Builds one Message2 per row plus an optional Attachment, Location and SystemMessage keyed by
	 * the same messageId. The four batches are inserted and cleared together, driven by the size
	 * of messagesBatch only.
	 */
	private suspend fun migrateMessages(
		app: FrsipApplication,
		owner: String,
		msgDatabase: SQLiteDatabase,
		systemDatabase: SQLiteDatabase,
		repo: MessageRepository
	) {
		val cursor = msgDatabase.rawQuery(
			"SELECT * FROM messages WHERE owner = ?",
			arrayOf(owner)
		)

		val messagesBatch = mutableListOf<Message2>()
		val attachmentsBatch = mutableListOf<Attachment>()
		val locationsBatch = mutableListOf<Location>()
		val systemMessagesBatch = mutableListOf<SystemMessage>()
		try {
		while (cursor.moveToNext()) {
			val mucActualSender =
				cursor.getString("mucActualSender").orEmpty()
			val mucSenderServer =
				cursor.getString("mucSenderServerName").orEmpty()
			val isGroup = mucActualSender.isNotEmpty()
			val fromWhom = cursor.getString("fromWhom").orEmpty()
			val serverName = cursor.getString("serverName").orEmpty()
			if (fromWhom.isEmpty()) {
				Logger.d("***********Error from is empty. Message migration failed**********")
				if (cursor.isLast && messagesBatch.isNotEmpty()) {
					repo.insertBatchMessages(messagesBatch, attachmentsBatch, locationsBatch, systemMessagesBatch)
				}
				continue
			}
			if (serverName.isNotEmpty()) {
				Logger.d("crosssite in user = $serverName %%%%%%%%%%%%")
			}
			val (user, conversation) = if (isGroup) {
				val group =
					repo.getGroup2(fromWhom, serverName)
						?: repo.getOrInsertGroup(ChatIdentity(fromWhom, serverName))
				val user = repo.getUserByUniqueId(mucActualSender, mucSenderServer) ?: User()
				// getConversation2 finds the conversation created earlier by migrateConversations:
				// by group for group messages, by user otherwise.
				user to repo.getConversation2(group, null)
			} else {
				val user = repo.getUserByUniqueId(fromWhom, serverName) ?: User()
				user to repo.getConversation2(null, user)
			}

			val messageId =
				cursor.getString("id").orEmpty()

			// dateRec is passed to Date(long), so it is taken as milliseconds since the epoch.
			val dateRec = cursor.getLong("dateRec")
			val messageText =
				cursor.getString("bodytext").orEmpty()
			// Only the value 1 counts as true, here and for isread.
			val isIncoming = cursor.getInt("isIncoming") == 1
			val status = cursor.getInt("state")
			val replyTo = cursor.getString("replyto").orEmpty()
			val isRead = cursor.getInt("isread") == 1
			messagesBatch.add(
				Message2(
					messageId,
					conversation.id,
					Date(dateRec),
					messageText,
					status,
					replyTo,
					isIncoming,
					isRead,
					user.uid
				)
			)

			Logger.d("Message migration $messageId finished")

			val fileId = cursor.getString("fid")
			if (!fileId.isNullOrEmpty()) {
				val fileName = cursor.getString("fname").orEmpty()
				val fileSize = cursor.getLong("fsize")
				val fileType = cursor.getString("ftype").orEmpty()
				val attachmentType =
					cursor.getInt("attachmentType")
				attachmentsBatch.add(
					Attachment(
						messageId,
						fileId,
						fileSize,
						fileName,
						fileType,
						attachmentType
					)
				)
				Logger.d("Migrated attachment")
			}

			val latitude = cursor.getString("latitude")
			val longitude = cursor.getString("longitude")
			// A location is kept only when both coordinates are non-empty strings; is_live is
			// copied as read.
			if (!latitude.isNullOrEmpty() && !longitude.isNullOrEmpty()) {
				val isLive = cursor.getString("is_live")
				locationsBatch.add(Location(messageId, isLive, latitude, longitude))
				Logger.d("Migrated location")
			}

			val systemMessage = cursor.getString("systemMessage")
			if (!systemMessage.isNullOrEmpty()) {
				// Old-style system messages carry their content inline; others reference a row in tbSystemMessage
				if (systemMessage.contains("SystemMessage", ignoreCase = true) || systemMessage.contains("HotlineStatus", ignoreCase = true)) {
					// The prefixes are tested in this order. A value containing one of the markers
					// but starting with none of the listed prefixes is handled by
					// GenericSystemMessage.
					val text = when {
						systemMessage.startsWith("HotlineStatus") -> HotlineStatusMessage(app, systemMessage).text()
						systemMessage.startsWith("BlockSystemMessage") -> BlockSystemMessage(systemMessage).text()
						systemMessage.startsWith("ScreenSharingSystemMessage") -> ScreenSharingSystemMessage(systemMessage).text()
						// The casts throw if app is not a MessagingApplication. That exception
						// propagates to execute's catch, which rolls the profile back.
						systemMessage.startsWith("AvatarSystemMessage") -> AvatarSystemMessage(app as MessagingApplication, systemMessage, false).text()
						systemMessage.startsWith("MucSystemMessage") -> MucSystemMessage(app as MessagingApplication, systemMessage).text()
						systemMessage.startsWith("TitleSystemMessage") -> TitleSystemMessage(app as MessagingApplication, systemMessage).text()
						else -> GenericSystemMessage(app, systemMessage).text()
					}
					systemMessagesBatch.add(
						SystemMessage(
							messageId,
							text = text
						)
					)

					Logger.d("Migrated old system message")
				} else {
					// The value is used as an id into tbSystemMessage. Every matching row adds a
					// SystemMessage for the same messageId.
					val sysMessageCursor = systemDatabase.query(
						true,
						"tbSystemMessage",
						null,
						"id = ?",
						arrayOf(systemMessage),
						null,
						null,
						null,
						null
					)
					try {
					while (sysMessageCursor.moveToNext()) {

						val fromJid =
							sysMessageCursor.getString("fromJid")
						// "alice@host" gives user "alice" on domain "host". A value without "@"
						// uses DomainManager's domain, and with several "@" only the part after
						// the first is used.
						val fromArray = fromJid.split("@")
						val from = fromArray.first()
						val fromDomain = if (fromArray.size == 1)
							DomainManager.getDomain(app)
						else
							fromArray[1]
						val fromUser =
							repo.getUserByUniqueId(from, fromDomain) ?: User()
						val type =
							sysMessageCursor.getInt("type")
						val details =
							sysMessageCursor.getString("details")
								.orEmpty()
						val participantsString =
							sysMessageCursor.getString("participants")
								.orEmpty()
						val participants = mutableListOf<User>()
						if (participantsString.isNotEmpty()) {
							// "a@h1,b" resolves a on h1 and b on the default domain. Users not
							// found in the repository are left out.
							for (p in participantsString.split(",")) {
								val split = p.split("@")
								val idy = split.first()
								val domainy = if (split.size == 1)
									DomainManager.getDomain(app)
								else
									split[1]
								val user = repo.getUserByUniqueId(idy, domainy)
								if (user != null) {
									participants.add(user)
								}
							}
						}
						// Without resolved participants, the constructor that takes no participant
						// list is used.
						systemMessagesBatch.add(
							if (participants.size > 0)
								SystemMessage(
									messageId,
									fromUser.uid,
									type,
									details,
									participants
								)
							else
								SystemMessage(messageId, fromUser.uid, type, details)
						)
						Logger.d("Migrated system message")
					}
					} finally {
						sysMessageCursor.close()
					}
				}
			}

			if (messagesBatch.size >= BATCH_SIZE || cursor.isLast) {
				repo.insertBatchMessages(
					messagesBatch,
					attachmentsBatch,
					locationsBatch,
					systemMessagesBatch
				)
				Logger.d("Batch insert of messages finished. Size ${messagesBatch.size}")
				messagesBatch.clear()
				attachmentsBatch.clear()
				locationsBatch.clear()
				systemMessagesBatch.clear()
			}
		}
		} finally {
			cursor.close()
		}
	}

	/**
	 * Inserts one user per distinct (fromWhom, serverName) pair from the profile's one-to-one,
	 * non-hotline, non-system messages. Group senders and participants are added later by the
	 * participant and message steps.
	 */
	private suspend fun migrateUsers(
		app: FrsipApplication,
		profileId: String,
		msgDatabase: SQLiteDatabase,
		repository: MessageRepository
	) {
		val cursor = msgDatabase.rawQuery(
			"SELECT fromWhom, serverName FROM messages WHERE owner=? AND hotline_id IS NULL AND ((mucActualSender ='' or mucActualSender is null) AND (mucSenderServerName = '' or mucSenderServerName IS NULL)) AND systemMessage IS NULL group by fromWhom, serverName;",
			arrayOf(profileId)
		)

		val usersBatch = mutableListOf<User>()
		try {
		while (cursor.moveToNext()) {
			val fromWhom = cursor.getString("fromWhom")
			var serverName = cursor.getString("serverName").orEmpty()
			if (serverName.isEmpty()) {
				if (DomainManager.hasDomain(app))
					serverName = DomainManager.getDomain(app)
			}

			if (fromWhom.trim().isEmpty()) {
				Logger.d("***********Error id is empty. User migration failed**********")
				// The flush condition is size > BATCH_SIZE, so a full batch holds 501 users before
				// it is inserted.
				if (usersBatch.size > BATCH_SIZE || cursor.isLast) {
					repository.insertUserBatch(usersBatch)
					Logger.d("Batch insert of user finished. Size = ${usersBatch.size}")
					usersBatch.clear()
				}
				continue
			}

			usersBatch.add(User(fromWhom, serverName))
			if (serverName.isNotEmpty()) {
				Logger.d("crosssite in user = $serverName %%%%%%%%%%%%")
			}
			if (usersBatch.size > BATCH_SIZE || cursor.isLast) {
				repository.insertUserBatch(usersBatch)
				Logger.d("Batch insert of user finished. Size = ${usersBatch.size}")
				usersBatch.clear()
			}
		}
		} finally {
			cursor.close()
		}
	}

	private suspend fun rollbackChanges(
		repository: MessageRepository,
		context: Context
	) {
		// Rollback is performed by nuke2 and AppServices.reset, and its effect on the profile's
		// Room data is whatever those two calls do.
		repository.nuke2()
		AppServices.reset(context)
	}

	/**
	 * Number of rows collected before each batch insert in every migration step.
	 */
	private const val BATCH_SIZE = 500

	/**
	 * Column-name overloads of the Cursor getters. A name missing from the result makes
	 * getColumnIndex return -1, and that index is passed to the positional getter unchanged.
	 */
	private fun Cursor.getString(fieldName: String) = getString(getColumnIndex(fieldName))

	private fun Cursor.getInt(fieldName: String) = getInt(getColumnIndex(fieldName))

	private fun Cursor.getLong(fieldName: String) = getLong(getColumnIndex(fieldName))
}
