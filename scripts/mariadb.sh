#!/usr/bin/env bash
# Installs (if missing) and starts the MariaDB server the service and its MySQL grader use:
# 127.0.0.1:48086, user root with an empty password. Data lives in $EXAM_DB_DIR (default /tmp/exam-mariadb).
# Usage: bash scripts/mariadb.sh [start|stop]
set -euo pipefail
DIR=${EXAM_DB_DIR:-/tmp/exam-mariadb}
if [ "${1:-start}" = stop ]; then
  [ -f "$DIR/mariadb.pid" ] && kill "$(cat "$DIR/mariadb.pid")" 2>/dev/null || true
  exit 0
fi
if ! command -v mariadbd >/dev/null || ! command -v mysql >/dev/null; then
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server mariadb-client >/dev/null
fi
if mysql -h127.0.0.1 -P48086 -uroot -e 'select 1' >/dev/null 2>&1; then exit 0; fi
mkdir -p "$DIR"
if [ ! -d "$DIR/data/mysql" ]; then
  mariadb-install-db --user="$(id -un)" --datadir="$DIR/data" --auth-root-authentication-method=normal >/dev/null
fi
nohup mariadbd --no-defaults --user="$(id -un)" --datadir="$DIR/data" --port=48086 --bind-address=127.0.0.1 \
  --socket="$DIR/mariadb.sock" --pid-file="$DIR/mariadb.pid" --character-set-server=utf8mb4 \
  --collation-server=utf8mb4_general_ci --lower-case-table-names=1 >"$DIR/mariadb.log" 2>&1 &
for _ in $(seq 60); do
  mysql -h127.0.0.1 -P48086 -uroot -e 'select 1' >/dev/null 2>&1 && exit 0
  sleep 1
done
cat "$DIR/mariadb.log" >&2
exit 1
