-- XMPP server for the tests: Debian's prosody on 127.0.0.1, the messaging server the app logs in to.
-- The test helper (src/test/java/unnamed/ProsodyServer.java) runs it from a temp directory:
--   PROSODY_DIR=<dir> PROSODY_PORT=<port> prosody --config stubs/prosody/prosody.cfg.lua -F
-- and registers users with prosodyctl --config (same environment). No TLS; plain auth allowed.
-- The app's XMPP domain is the host part of the address its backend returns (DefaultLoginSetup):
-- "127.0.0.1"; group rooms are on conference.<domain> (AppServices.getRoomIdWithDomain).

run_as_root = true -- tests may run as root (CI); prosody refuses root otherwise
data_path = ENV_PROSODY_DIR
pidfile = ENV_PROSODY_DIR .. "/prosody.pid"
certificates = ENV_PROSODY_DIR -- none there: no TLS offered
log = { { levels = { min = "info" }, to = "file", filename = ENV_PROSODY_DIR .. "/prosody.log" } }

interfaces = { "127.0.0.1" }
c2s_ports = { tonumber(ENV_PROSODY_PORT) or 5222 }
c2s_direct_tls_ports = { }
modules_disabled = { "s2s" } -- one server only

authentication = "internal_hashed"
storage = "internal"
c2s_require_encryption = false
allow_unencrypted_plain_auth = true

-- offline storage (delivered later with a delay stamp) is loaded by default; blocklist answers
-- the app's urn:xmpp:blocking IQs; receipts and the app's own extensions need nothing here.
modules_enabled = { "roster"; "saslauth"; "disco"; "ping"; "blocklist" }

VirtualHost "127.0.0.1"

-- Groups are made at the backend; the first member to join creates the room, so rooms are
-- open at once and kept when empty.
Component "conference.127.0.0.1" "muc"
	muc_room_locking = false
	muc_room_default_persistent = true
