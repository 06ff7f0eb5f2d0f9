#!/usr/bin/env bash
# Starts PostgreSQL (installing it where missing), makes the test role and database, and runs the
# Maven tests. The settings below are the tests' defaults (see the README).
set -euo pipefail
cd "$(dirname "$0")"
DB_USER="${DATASETS_DB_USER:-datasets}"
DB_PASSWORD="${DATASETS_DB_PASSWORD:-datasets}"
DB_NAME="${DATASETS_DB_NAME:-datasets_test}"

if ! command -v pg_ctlcluster >/dev/null || [ -z "$(pg_lsclusters -h 2>/dev/null)" ]; then
  apt-get update -q && DEBIAN_FRONTEND=noninteractive apt-get install -y -q postgresql
fi
if [ -z "$(pg_lsclusters -h)" ]; then
  pg_createcluster "$(ls /usr/lib/postgresql | sort -V | tail -n 1)" main
fi
read -r PG_VERSION PG_CLUSTER _ < <(pg_lsclusters -h | head -n 1)
pg_ctlcluster "$PG_VERSION" "$PG_CLUSTER" start 2>/dev/null || true
for _ in $(seq 30); do pg_isready -q && break; sleep 1; done

psql_admin() { su postgres -c "psql -v ON_ERROR_STOP=1 -qAt $*"; }
if [ "$(psql_admin "-c \"SELECT 1 FROM pg_roles WHERE rolname = '$DB_USER'\"")" != "1" ]; then
  psql_admin "-c \"CREATE ROLE \\\"$DB_USER\\\" LOGIN PASSWORD '$DB_PASSWORD'\""
fi
if [ "$(psql_admin "-c \"SELECT 1 FROM pg_database WHERE datname = '$DB_NAME'\"")" != "1" ]; then
  psql_admin "-c \"CREATE DATABASE \\\"$DB_NAME\\\" OWNER \\\"$DB_USER\\\"\""
fi

mvn -B test "$@"
