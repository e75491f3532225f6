#!/usr/bin/env bash
# Starts the app here: the stand-in mall server (stubs/mall_server.py, in place of the real mall
# server) on a free 127.0.0.1 port, then the app under Robolectric, its host here, from its
# launcher activity with mall.server pointed at that server (src/test/java/.../StartApp.java).
# Prints each screen reached and its texts, then stops the server.
#   stubs/start-app.sh        (server output, SMS codes included, in target/mall-server.log)
set -u
cd "$(dirname "$0")/.."
mkdir -p target

PORT=$(python3 -c 'import socket; s = socket.socket(); s.bind(("127.0.0.1", 0)); print(s.getsockname()[1])')
python3 stubs/mall_server.py "$PORT" > target/mall-server.log 2>&1 &
SERVER_PID=$!
trap 'kill "$SERVER_PID" 2>/dev/null' EXIT

for _ in $(seq 50); do   # wait up to 5 s for the server to listen
    grep -q "listening" target/mall-server.log && break
    kill -0 "$SERVER_PID" 2>/dev/null || { cat target/mall-server.log; exit 1; }
    sleep 0.1
done
echo "mall server: http://127.0.0.1:$PORT (log: target/mall-server.log)"

OUTPUT=target/surefire-reports/com.fenrebex.zhonglianyigou.StartApp-output.txt
rm -f "$OUTPUT"
mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false \
    -Dmall.server="http://127.0.0.1:$PORT" > target/start-app-mvn.log 2>&1
STATUS=$?
[ "$STATUS" -eq 0 ] || cat target/start-app-mvn.log
if [ -f "$OUTPUT" ]; then
    grep '^\[start\]' "$OUTPUT" | sed 's/^\[start\] //'
fi
exit "$STATUS"
