#!/bin/bash
# Starts the stub host server (server.py) on 127.0.0.1:80 in the background, unless something
# already answers there; waits up to 10 s for it. Works from any directory.
cd "$(dirname "$0")" || exit 1
up() { python3 -c 'import socket; socket.create_connection(("127.0.0.1", 80), 1)' 2>/dev/null; }
up && exit 0
state=${MMPD_STUB_STATE:-/tmp/mmpd-stub}
mkdir -p "$state"
setsid nohup python3 server.py </dev/null >>"$state/server.log" 2>&1 &
for _ in $(seq 50); do up && exit 0; sleep 0.2; done
echo "stub server did not start, see $state/server.log" >&2
exit 1
